package com.belrelia.sdk.payments.models

import com.belrelia.sdk.auth.models.AXSBankAccount
import com.belrelia.sdk.shared.models.AXSCountry

/**
 * A bank account (payout method) to add: the holder, the account and routing numbers and the
 * holder's address.
 */
data class AXSAddBankAccountAttributes(
    val firstName: String?,
    val lastName: String?,
    val routingNumber: String?,
    val accountNumber: String?,
    val accountType: AXSBankAccount.Type,
    val address1: String?,
    val address2: String?,
    val city: String?,
    val state: String?,
    val zipCode: String?,
    val country: AXSCountry,
)
