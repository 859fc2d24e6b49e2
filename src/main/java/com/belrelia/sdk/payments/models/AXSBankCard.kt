/*
 * Holds a saved bank card's display details and billing address, while the nested Type enum maps
 * numeric codes, names and card-number prefix patterns to card networks.
 */
package com.belrelia.sdk.payments.models

import com.belrelia.sdk.shared.models.AXSAddress

data class AXSBankCard(
    val id: String,
    val lastDigits: String,
    val expirationMonth: Int,
    val expirationYear: Int,
    val type: Type?,
    val nameOnCard: String,
    val isDebit: Boolean,
    val displayToCustomer: Boolean = true,
    val address: AXSAddress,
    val contextId: String? = null
) {
    enum class Type(
        val code: Int,
        val pattern: Regex? = null
    ) {
        /**
         * Visa needs a leading 4 plus at least six more digits, so "4111111" matches but "411111"
         * does not.
         */
        Visa(code = 101, pattern = Regex("^4[0-9]{6,}$")),
        MasterCard(code = 102, pattern = Regex("^5[1-5][0-9]{5,}$")),
        AmericanExpress(code = 100, pattern = Regex("^3[47][0-9]{5,}$")),
        /**
         * Discover accepts prefixes 6011 or 65 plus two digits, then at least three more digits;
         * "6011123" matches.
         */
        Discover(
            code = 103,
            pattern = Regex(
                "^6(?:011|5[0-9]{2})[0-9]{3,}\$"
            )
        ),
        /**
         * KlarnaVC has no pattern, so only its code or name can identify it.
         */
        KlarnaVC(code = 115);

        companion object {
            /**
             * Both parse overloads return null when nothing matches, and the name overload ignores
             * case, so "visa" yields Visa.
             */
            fun parse(code: Int): Type? =
                entries.find { it.code == code }

            fun parse(name: String): Type? =
                entries.find {
                    it.name.equals(name, ignoreCase = true)
                }
        }
    }
}
