package com.belrelia.sdk.auth.api.device

/** Starts the change to the new phone number. */
internal data class InitFinalizationPayload(
    val verificationToken: String,
    val countryCode: Int,
    val phoneNumber: String,
)
