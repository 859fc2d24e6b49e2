package com.belrelia.sdk.auth.api.accounts

/**
 * The phone number as saved on the account.
 */
internal data class SavePhoneNumberResponse(
    val details: Details,
) {
    data class Details(
        val mfaId: String,
        val countryCode: Int,
        val number: String,
    )
}
