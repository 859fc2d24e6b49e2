/*
 * Serializable request body for connecting a social account; all three fields may be null.
 */
package com.belrelia.sdk.auth.api.profile.payloads

import kotlinx.serialization.Serializable

@Serializable
internal data class ConnectSocialPayload(
    val accountId: String?,
    val accountEmail: String?,
    val isPrivateEmail: Boolean?
)
