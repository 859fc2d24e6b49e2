/*
 * Pairs an AXSFlashUser with an email string in one internal value.
 */
package com.belrelia.sdk.auth.api.auth

import com.belrelia.sdk.auth.models.AXSFlashUser

internal data class AXSFlashUserInfo(
    val user: AXSFlashUser,
    val email: String,
)
