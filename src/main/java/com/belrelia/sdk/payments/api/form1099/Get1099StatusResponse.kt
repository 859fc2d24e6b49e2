package com.belrelia.sdk.payments.api.form1099

/**
 * The member's 1099 form status; "REQUIRED" (any case) means the form must be filled in before
 * payouts.
 */
internal data class Get1099StatusResponse(
    val status: String,
)
