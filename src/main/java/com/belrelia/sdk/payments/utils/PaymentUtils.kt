/*
 * Turns payment and payout method models into text, drawable resource ids and an icon tint color
 * for display. Each function is a stateless mapping: a `when` over the model's subtype or type
 * enum picks a resource, and text is built by formatting localized strings from the given Context
 * with a type label and the last digits. The AXSPayoutMethod functions branch first on the outer
 * subtype, then on the wrapped AXSHyperwalletAccount subtype, and often hand off to the narrower
 * overloads. Nothing is stored between calls, so the functions can be called in any order.
 */
package com.belrelia.sdk.payments.utils

import android.content.Context
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.belrelia.sdk.auth.models.AXSBankAccount
import com.belrelia.sdk.payments.R
import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.payments.models.AXSHyperwalletAccount
import com.belrelia.sdk.payments.models.AXSPayoutMethod

internal object PaymentUtils {

    /**
     * Card types not listed, including any added to the enum later, fall into the else branch and
     * get the unknown-type label rather than a compile error.
     */
    fun getCardLabel(context: Context, card: AXSBankCard): String {
        val typeLabel = when (card.type) {
            AXSBankCard.Type.Visa -> R.string.axs_shared_payments_credit_card_type_visa
            AXSBankCard.Type.MasterCard -> R.string.axs_shared_payments_credit_card_type_mastercard
            AXSBankCard.Type.AmericanExpress -> R.string.axs_shared_payments_credit_card_type_amex
            AXSBankCard.Type.Discover -> R.string.axs_shared_payments_credit_card_type_discover
            else -> R.string.axs_shared_payments_credit_card_type_unknown
        }
        // The format string receives the localized type name first and the stored last digits
        // second, which are used as given with no trimming.
        return context.getString(
            R.string.axs_shared_payments_credit_card_title_format,
            context.getString(typeLabel),
            card.lastDigits
        )
    }

    /**
     * Same mapping as the AXSBankCard overload, but the card type may be null, which the else
     * branch covers, and the digits come from the full card number.
     */
    fun getCardLabel(context: Context, card: AXSHyperwalletAccount.BankCard): String {
        val typeLabel = when (card.cardType) {
            AXSBankCard.Type.Visa -> R.string.axs_shared_payments_credit_card_type_visa
            AXSBankCard.Type.MasterCard -> R.string.axs_shared_payments_credit_card_type_mastercard
            AXSBankCard.Type.AmericanExpress -> R.string.axs_shared_payments_credit_card_type_amex
            AXSBankCard.Type.Discover -> R.string.axs_shared_payments_credit_card_type_discover
            else -> R.string.axs_shared_payments_credit_card_type_unknown
        }
        // takeLast(4) returns the whole string when it is shorter than four characters, so a
        // number of length 3 is shown in full.
        return context.getString(
            R.string.axs_shared_payments_credit_card_title_format,
            context.getString(typeLabel),
            card.cardNumber.takeLast(4)
        )
    }

    /**
     * Hands off to the type-and-digits overload below with the account's own type and last digits.
     */
    fun getBankAccountLabel(context: Context, account: AXSBankAccount): String =
        getBankAccountLabel(context, account.accountType, account.lastDigits)

    /**
     * A null type, or any type other than Checking and Savings, gets the unknown-type label; the
     * text uses the card title format, so bank accounts and cards read alike.
     */
    fun getBankAccountLabel(context: Context, type: AXSBankAccount.Type?, lastDigits: String): String {
        val typeLabel = when (type) {
            AXSBankAccount.Type.Checking -> R.string.axs_shared_payments_bank_account_type_checking
            AXSBankAccount.Type.Savings -> R.string.axs_shared_payments_bank_account_type_savings
            else -> R.string.axs_shared_payments_credit_card_type_unknown
        }
        return context.getString(
            R.string.axs_shared_payments_credit_card_title_format,
            context.getString(typeLabel),
            lastDigits
        )
    }

    /**
     * A card account with a null card type falls back to the generic debit card icon; otherwise
     * the card type's own icon is used. Both bank account variants share one icon.
     */
    fun getPayoutMethodIcon(method: AXSPayoutMethod) = when (method) {
        is AXSPayoutMethod.BankAccount -> R.drawable.axs_ic_bank_account
        is AXSPayoutMethod.HyperwalletAccount -> when (method.account) {
            is AXSHyperwalletAccount.BankAccount -> R.drawable.axs_ic_bank_account
            is AXSHyperwalletAccount.BankCard -> method.account.cardType?.let { type ->
                getCardTypeIcon(type)
            } ?: R.drawable.axs_ic_debit_card
            is AXSHyperwalletAccount.Paypal -> R.drawable.axs_ic_paypal
        }
    }

    /**
     * Maps an account type, not a concrete account, to its icon, so debit cards get the generic
     * card icon here because no card network is known.
     */
    fun getPayoutMethodIcon(type: AXSHyperwalletAccount.Type) = when (type) {
        AXSHyperwalletAccount.Type.BankAccount -> R.drawable.axs_ic_bank_account
        AXSHyperwalletAccount.Type.DebitCard -> R.drawable.axs_ic_debit_card
        // Venmo is a PayPal service: no icon of its own in this SDK's resources.
        AXSHyperwalletAccount.Type.PayPal,
        AXSHyperwalletAccount.Type.Venmo -> R.drawable.axs_ic_paypal
    }

    /**
     * This when lists entries with no else branch, so adding a card type to the enum stops
     * compilation here until it gets an icon.
     */
    fun getCardTypeIcon(type: AXSBankCard.Type) = when (type) {
        AXSBankCard.Type.Visa -> R.drawable.axs_ic_card_visa
        AXSBankCard.Type.MasterCard -> R.drawable.axs_ic_card_mastercard
        AXSBankCard.Type.AmericanExpress -> R.drawable.axs_ic_card_amex
        AXSBankCard.Type.Discover -> R.drawable.axs_ic_card_discover
        AXSBankCard.Type.KlarnaVC -> R.drawable.axs_ic_card_klarna
    }

    // PayPal keeps its own icon colors; other methods are tinted with the surface content color
    @Composable
    fun getPayoutMethodIconTint(type: AXSHyperwalletAccount.Type): Color = when (type) {
        AXSHyperwalletAccount.Type.PayPal,
        AXSHyperwalletAccount.Type.Venmo -> Color.Unspecified
        AXSHyperwalletAccount.Type.BankAccount,
        AXSHyperwalletAccount.Type.DebitCard -> MaterialTheme.colorScheme.onSurface
    }

    /**
     * Checks types in enum declaration order and returns the first whose pattern matches the whole
     * number, since Regex.matches needs a full match; types with a null pattern are skipped, and
     * null means nothing matched. If two patterns accept the same number, the earlier entry wins.
     */
    fun getCardTypeByNumber(number: String): AXSBankCard.Type? {
        AXSBankCard.Type.entries.forEach { type ->
            if (type.pattern?.matches(number) == true) {
                return type
            }
        }
        return null
    }

    /**
     * Hyperwallet bank accounts show the bank name and PayPal accounts the e-mail as stored, while
     * the other cases use the type-and-digits labels built above.
     */
    fun getPayoutMethodLabel(context: Context, method: AXSPayoutMethod) = when (method) {
        is AXSPayoutMethod.BankAccount -> getBankAccountLabel(context, method.account)
        is AXSPayoutMethod.HyperwalletAccount -> when (method.account) {
            is AXSHyperwalletAccount.BankAccount -> method.account.bankName
            is AXSHyperwalletAccount.BankCard -> PaymentUtils.getCardLabel(
                context,
                method.account
            )
            is AXSHyperwalletAccount.Paypal -> method.account.email
        }
    }

    /**
     * Builds a shortened label for each method from the encoded formats: a localized type name
     * plus last digits for accounts and cards, or a masked e-mail for PayPal.
     */
    fun getPayoutMethodEncodedLabel(context: Context, method: AXSPayoutMethod) = when (method) {
        is AXSPayoutMethod.BankAccount -> context.getString(
            R.string.axs_shared_payments_payout_methods_account_format_encoded,
            context.getString(R.string.axs_shared_payments_payout_methods_type_bank_account),
            method.account.lastDigits
        )
        is AXSPayoutMethod.HyperwalletAccount -> when (method.account) {
            is AXSHyperwalletAccount.BankAccount -> context.getString(
                R.string.axs_shared_payments_payout_methods_account_format_encoded,
                context.getString(R.string.axs_shared_payments_payout_methods_type_bank_account),
                method.account.lastDigits
            )
            is AXSHyperwalletAccount.BankCard -> context.getString(
                R.string.axs_shared_payments_payout_methods_account_format_encoded,
                context.getString(R.string.axs_shared_payments_payout_methods_type_bank_card),
                method.account.cardNumber.takeLast(4)
            )
            is AXSHyperwalletAccount.Paypal -> {
                // Masks the e-mail, keeping only its first two characters and the domain part
                val email = method.account.email
                val firstTwo = email.take(2)
                // substring starts at the '@' itself, so it stays in the output: for an e-mail
                // whose '@' is at index 5, the two leading characters and the text from index 5 to
                // the end are passed to the format.
                val atSymbolIndex = email.indexOf('@')
                context.getString(
                    R.string.axs_shared_payments_payout_methods_paypal_format_encoded,
                    firstTwo,
                    email.substring(atSymbolIndex)
                )
            }
        }
    }

    /**
     * Only Hyperwallet accounts are told apart by their type; the plain bank account always reads
     * as a bank account.
     */
    fun getPayoutMethodSubLabel(context: Context, method: AXSPayoutMethod) = when (method) {
        is AXSPayoutMethod.BankAccount -> context.getString(
            R.string.axs_shared_payments_payout_methods_type_bank_account
        )
        is AXSPayoutMethod.HyperwalletAccount -> getPayoutMethodSubLabel(
            context,
            method.account.type
        )
    }

    /**
     * Every enum entry is listed without an else branch, so a new account type must be added here
     * for the code to compile.
     */
    fun getPayoutMethodSubLabel(context: Context, type: AXSHyperwalletAccount.Type) = when (type) {
        AXSHyperwalletAccount.Type.BankAccount -> context.getString(
            R.string.axs_shared_payments_payout_methods_type_bank_account
        )
        AXSHyperwalletAccount.Type.DebitCard -> context.getString(
            R.string.axs_shared_payments_payout_methods_type_bank_card
        )
        AXSHyperwalletAccount.Type.PayPal -> context.getString(
            R.string.axs_shared_payments_payout_methods_type_bank_paypal
        )
        // A brand name, the same in every language.
        AXSHyperwalletAccount.Type.Venmo -> "Venmo"
    }

    /**
     * Unlike the type overload, bank accounts and cards here include their last digits through the
     * edit label format, while PayPal gets only its type name.
     */
    fun getPayoutMethodSubLabel(context: Context, account: AXSHyperwalletAccount) = when (account) {
        is AXSHyperwalletAccount.BankAccount -> context.getString(
            R.string.axs_edit_payout_method_account_label,
            context.getString(R.string.axs_shared_payments_payout_methods_type_bank_account),
            account.lastDigits
        )
        is AXSHyperwalletAccount.BankCard -> context.getString(
            R.string.axs_edit_payout_method_account_label,
            context.getString(R.string.axs_shared_payments_payout_methods_type_bank_card),
            account.cardNumber.takeLast(4)
        )
        is AXSHyperwalletAccount.Paypal -> context.getString(
            R.string.axs_shared_payments_payout_methods_type_bank_paypal
        )
    }
}
