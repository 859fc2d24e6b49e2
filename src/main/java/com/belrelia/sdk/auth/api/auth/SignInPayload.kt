/*
 * Bundles email, password and client credentials; Gson names clientId and clientSecret as
 * client_id and client_secret.
 */
package com.belrelia.sdk.auth.api.auth

import com.google.gson.annotations.SerializedName

open class SignInPayload(
    val email: String,
    val password: String,
    val axsClientId: Int,
    val type: String,
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("client_secret")
    val clientSecret: String,
)
