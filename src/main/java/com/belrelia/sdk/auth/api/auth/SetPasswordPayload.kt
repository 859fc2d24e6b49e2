package com.belrelia.sdk.auth.api.auth

import com.google.gson.annotations.SerializedName

/**
 * Body of a password change: the user and the new password.
 */
data class SetPasswordPayload(
    @SerializedName("user_id")
    val userId: String?,
    val password: String?,
)
