/*
 * Parsed reply to a password reset, where errorMsg may be absent.
 */
package com.belrelia.sdk.auth.legacy.api.auth

import com.google.gson.annotations.SerializedName

data class ResetPasswordResponse(
        val error: Boolean,
        @SerializedName("error_description") val errorMsg: String?
)
