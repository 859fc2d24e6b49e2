package com.belrelia.sdk.auth.api.accounts

/**
 * Answer to a change-phone-number e-mail: how many e-mails were sent so far.
 */
internal data class SendChangePhoneNumberResponse(
    val attempts: Int,
)
