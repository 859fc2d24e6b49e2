/*
 * Holds a bank account's holder names, account and routing numbers, settlement method id, display
 * name and billing address. The account type is optional and is resolved from a text key.
 */
package com.belrelia.sdk.auth.models

import com.belrelia.sdk.shared.models.AXSAddress

data class AXSBankAccount(
    val lastDigits: String,
    val firstName: String,
    val lastName: String,
    val accountNumber: String,
    val routingNumber: String,
    val settlementMethodId: String,
    val accountType: Type?,
    val displayName: String?,
    val billingAddress: AXSAddress,
) {

    enum class Type(val code: Int, val key: String) {
        Checking(1, "checking"),
        Savings(2, "savings");

        companion object {
            /**
             * Returns null when the key matches no entry.
             */
            fun fromKey(key: String): Type? {
                // Lowercasing makes the match case-insensitive, so "SAVINGS" resolves to Savings.
                val lKey = key.lowercase()
                return Type.entries.firstOrNull { it.key == lKey }
            }
        }

    }

}
