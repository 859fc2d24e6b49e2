/*
 * Gson reads the JSON key error_description into errorMsg, which may be null.
 */
package com.belrelia.sdk.auth.api.auth

import com.google.gson.annotations.SerializedName

data class ResetPasswordResponse(
    val error: Boolean,
    @SerializedName("error_description")
    val errorMsg: String?,
)
