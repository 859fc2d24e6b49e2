package com.belrelia.sdk.payments.models

import com.belrelia.sdk.auth.models.AXSBankAccount

/** A way sales proceeds are paid out: a bank account on file, or a Hyperwallet transfer method. */
sealed class AXSPayoutMethod {
    /** The settlement method id the transfers and edits name it by. */
    abstract val id: String

    data class BankAccount(val account: AXSBankAccount) : AXSPayoutMethod() {
        override val id: String get() = account.settlementMethodId
    }

    data class HyperwalletAccount(val account: AXSHyperwalletAccount) : AXSPayoutMethod() {
        override val id: String get() = account.id
    }
}
