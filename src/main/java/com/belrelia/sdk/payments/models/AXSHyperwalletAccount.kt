/*
 * Models payout accounts as a sealed hierarchy in which each subclass passes a fixed Type to the
 * superclass, so a BankCard always reports DebitCard. Code that receives an AXSHyperwalletAccount
 * can branch exhaustively with when over the three subclasses.
 */
package com.belrelia.sdk.payments.models

import com.belrelia.sdk.auth.models.AXSBankAccount
import com.belrelia.sdk.shared.models.AXSTime

/**
 * Because type is not a constructor property of any data subclass, it is left out of their equals,
 * hashCode and copy, but it is fixed per subclass anyway.
 */
sealed class AXSHyperwalletAccount(
    open val id: String,
    open val token: String,
    val type: Type,
) {
    data class BankAccount(
        override val id: String,
        override val token: String,
        val lastDigits: String,
        val accountType: AXSBankAccount.Type,
        val bankName: String,
        val firstName: String,
        val lastName: String
    ) : AXSHyperwalletAccount(id, token, Type.BankAccount)

    data class BankCard(
        override val id: String,
        override val token: String,
        val cardNumber: String,
        val cardType: AXSBankCard.Type?,
        val expirationDate: AXSTime
    ) : AXSHyperwalletAccount(id, token, Type.DebitCard)

    data class Paypal(
        override val id: String,
        override val token: String,
        val email: String
    ) : AXSHyperwalletAccount(id, token, Type.PayPal)

    /**
     * Each code is a string such as "BANK_CARD", which parse maps to DebitCard.
     */
    enum class Type(val code: String) {
        PayPal("PAYPAL_ACCOUNT"),
        BankAccount("BANK_ACCOUNT"),
        DebitCard("BANK_CARD"),
        Venmo("VENMO_ACCOUNT");

        companion object {
            /**
             * Unlike the AXSBankCard.Type lookups, this one uses first, so an unknown code throws
             * NoSuchElementException instead of returning null.
             */
            fun parse(code: String): Type = entries.first {
                it.code == code
            }
        }
    }
}
