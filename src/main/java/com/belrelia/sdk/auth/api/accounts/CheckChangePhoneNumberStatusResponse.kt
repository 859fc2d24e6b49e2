package com.belrelia.sdk.auth.api.accounts

/**
 * Whether the link of the change-phone-number e-mail has been opened.
 */
internal data class CheckChangePhoneNumberStatusResponse(
    val isVerified: Boolean,
)
