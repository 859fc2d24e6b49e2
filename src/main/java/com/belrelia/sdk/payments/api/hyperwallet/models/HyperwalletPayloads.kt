package com.belrelia.sdk.payments.api.hyperwallet.models

/** Asks the dotcom service for a Hyperwallet authentication token of the member's region. */
internal data class AuthenticateHyperwalletPayload(val regionId: String)

/** Creates the Hyperwallet user of the member; dateOfBirth is "yyyy-MM-ddTHH:mm:ss" (UTC). */
internal data class CreateHyperwalletUserPayload(
    val firstName: String,
    val lastName: String,
    val dateOfBirth: String,
    val addressLine1: String,
    val addressLine2: String?,
    val city: String,
    val country: String,
    val stateProvince: String,
    val postalCode: String,
    val language: String?,
)

/** Creates a payout account from the token the account fields were cached under. */
internal data class CreateHyperwalletAccountPayload(
    val token: String,
    val countryCode: String,
)

/** Creates a PayPal payout account; the member's name and email go with it. */
internal data class CreateHyperwalletPaypalAccountPayload(
    val token: String,
    val regionId: String,
    val name: String,
    val email: String,
)
