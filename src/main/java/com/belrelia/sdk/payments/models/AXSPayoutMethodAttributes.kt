package com.belrelia.sdk.payments.models

/**
 * What a new or edited payout method is made of: a bank account, or the fields of a Hyperwallet
 * account (field name to value).
 */
sealed class AXSPayoutMethodAttributes {
    data class BankAccount(val attributes: AXSAddBankAccountAttributes) : AXSPayoutMethodAttributes()

    data class HyperwalletAccount(val fields: Map<String, String>) : AXSPayoutMethodAttributes() {
        val attributes: Map<String, String> get() = fields
    }
}
