package com.belrelia.sdk.payments.api

import com.belrelia.sdk.auth.models.AXSBankAccount

/**
 * Wraps a list of AXSBankAccount under the accounts property.
 */
internal data class GetBankAccountsResponse(
    val accounts: List<AXSBankAccount>,
)
