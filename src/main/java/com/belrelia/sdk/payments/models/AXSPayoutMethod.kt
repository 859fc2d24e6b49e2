package com.belrelia.sdk.payments.models

import com.belrelia.sdk.auth.models.AXSBankAccount

/** A way sales proceeds are paid out: a bank account on file, or a Hyperwallet transfer method. */
sealed class AXSPayoutMethod {
    data class BankAccount(val account: AXSBankAccount) : AXSPayoutMethod()

    data class HyperwalletAccount(val account: AXSHyperwalletAccount) : AXSPayoutMethod()
}
