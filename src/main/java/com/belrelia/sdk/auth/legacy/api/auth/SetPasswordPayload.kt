package com.belrelia.sdk.auth.legacy.api.auth

import com.google.gson.annotations.SerializedName

/**
 * Body of a new password for a user whose password is stale.
 */
data class SetPasswordPayload(
    @SerializedName("user_id")
    val userId: String,
    val password: String,
)
