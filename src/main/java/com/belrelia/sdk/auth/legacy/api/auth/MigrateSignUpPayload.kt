/*
 * Request body for a sign-up that reuses the sign-in credential fields and adds a name, consent
 * answers and an optional location.
 */
package com.belrelia.sdk.auth.legacy.api.auth

import com.belrelia.sdk.shared.models.AXSLocation
import com.google.gson.annotations.SerializedName

/**
 * The first six parameters are not properties here; they go straight to SignInPayload, so their
 * JSON keys come from that class.
 */
class MigrateSignUpPayload(
    email: String,
    password: String,
    axsClientId: Int,
    type: String,
    clientId: String,
    clientSecret: String,
    val name: Name,
    @SerializedName("privacy_policy")
    val privacyPolicy: String,
    @SerializedName("terms_conditions")
    val termsConditions: String,
    @SerializedName("marketing_consent")
    val marketingConsent: Boolean,
    val location: AXSLocation?,
) : SignInPayload(
    email, password, axsClientId, type, clientId, clientSecret
) {

}
