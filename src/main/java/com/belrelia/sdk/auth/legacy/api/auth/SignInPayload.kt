/*
 * Credential body for sign-in requests.
 */
package com.belrelia.sdk.auth.legacy.api.auth

import com.google.gson.annotations.SerializedName

/**
 * Open so MigrateSignUpPayload can inherit these fields; only clientId and clientSecret are sent
 * under snake_case keys.
 */
open class SignInPayload(
    val email: String,
    val password: String,
    val axsClientId: Int,
    val type: String,
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("client_secret")
    val clientSecret: String
)
