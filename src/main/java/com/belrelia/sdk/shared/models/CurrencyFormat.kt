/*
 * Formats, validates and parses money amounts for one currency under the default locale. A
 * currency DecimalFormat built at construction supplies the symbol position and separators, while
 * each format call builds a fresh number pattern from the fraction digits and the region's
 * grouping flag. Parsing strips the chosen symbol before reading the number.
 */
package com.belrelia.sdk.shared.models

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class CurrencyFormat(
    currency: Currency,
    region: AXSRegionData = AXSRegionData.current
) {
    private val useGrouping = region.usesNumberGrouping
    companion object {
        private val CURRENCIES_USING_CODE_AS_SYMBOL = listOf("CAD")
        private val CURRENCIES_PREDEFINED = mapOf(
            "AUD" to "$"
        )
        private val CURRENCIES_CODES_PREDEFINED = mapOf(
            "JPY" to "YEN"
        )
    }

    /**
     * AUD always shows "$", CAD shows its code "CAD", and every other currency uses
     * Currency.symbol for the default locale.
     */
    val currencySymbol: String = when {
        CURRENCIES_PREDEFINED.containsKey(currency.currencyCode) ->
            CURRENCIES_PREDEFINED[currency.currencyCode]!!
        CURRENCIES_USING_CODE_AS_SYMBOL.contains(currency.currencyCode) ->
            currency.currencyCode
        else -> currency.symbol
    }

    private fun getDefaultCurrencyFormat(): DecimalFormat {
        val format = NumberFormat.getInstance(Locale.getDefault()) as DecimalFormat
        format.isGroupingUsed = useGrouping
        return format
    }

    /**
     * Reads currencySymbol, so that property must stay declared above this one, since Kotlin runs
     * property initializers in order.
     */
    private val currencyFormat: DecimalFormat = (DecimalFormat.getCurrencyInstance(Locale.getDefault()) as DecimalFormat).apply {
        decimalFormatSymbols.currencySymbol = currencySymbol
        this.currency = currency
        isGroupingUsed = region.usesNumberGrouping
    }

    private fun inputCurrencyFormat(fractionDigits: Int = currencyFractionDigits, isDecimalSeparatorShown: Boolean = fractionDigits > 0): DecimalFormat {
        val format = getDefaultCurrencyFormat()
        format.currency = format.currency
        val fraction = (0 until fractionDigits).map { '0' }.joinToString("")
        // With 2 fraction digits and grouping this builds "###,##0.00", so 1234.5 formats as
        // "1,234.50" in an English locale; with 0 digits it builds just "###,##0".
        format.applyPattern("${ if (useGrouping) "###,##0" else "0"}${if (fraction.isNotBlank()) "." else ""}$fraction")
        format.isDecimalSeparatorAlwaysShown = isDecimalSeparatorShown
        format.isGroupingUsed = useGrouping
        return format
    }

    /**
     * True when the locale's currency pattern begins with the ¤ placeholder, which decides whether
     * format puts the symbol before or after the amount.
     */
    val isSymbolOnStart = currencyFormat.toPattern().indexOf("¤") == 0
    val decimalSeparator = currencyFormat.decimalFormatSymbols.decimalSeparator!!
    val groupingSeparator = currencyFormat.decimalFormatSymbols.groupingSeparator!!

    /**
     * JPY is reported as "YEN"; other codes stay as their ISO codes.
     */
    val currencyCode = CURRENCIES_CODES_PREDEFINED[currency.currencyCode] ?: currency.currencyCode

    val currencyFractionDigits = currency.defaultFractionDigits

    private fun isIntOrEmpty(text: String): Boolean {
        if (text.isEmpty()) return true
        return text.toIntOrNull() != null
    }

    fun isFormatValid(text: String): Boolean {
        try {
            if (text.isEmpty()) return true
            val normalized = if (useGrouping)
                text.replace(currencyFormat.decimalFormatSymbols.groupingSeparator.toString(), "")
            else text
            val parts = normalized.split(decimalSeparator)
            return when (parts.size) {
                1 -> isIntOrEmpty(parts[0])
                // With 2 fraction digits and "." as separator, "12.34" passes, "12.345" fails, and
                // "12." passes because an empty part counts as valid.
                2 -> parts.all { isIntOrEmpty(it) } && parts[1].length <= currencyFractionDigits
                else -> false
            }
        } catch (ex: Exception) {
            return false
        }
    }
    fun parse(text: String): Double? {
        try {
            val format = getDefaultCurrencyFormat()
            // Strips the symbol and surrounding spaces, then reads the leading number; text that
            // cannot start a number throws and yields null.
            val parsedPrice = format.parse(text.replace(currencySymbol, "").trim())
            return parsedPrice?.toDouble()
        } catch (ex: Exception) {

        }
        return null
    }

    fun format(amount: Number?, appendSymbol: Boolean = true): String? {
        if (amount == null) return null
        val amountText = inputCurrencyFormat().format(amount)
        if (!appendSymbol) return amountText
        if (isSymbolOnStart) return currencySymbol + " " + amountText
        return amountText + " " + currencySymbol
    }

    fun formatFractional(amount: Number?, fractionDigits: Int, isDecimalSeparatorShown: Boolean = fractionDigits > 0): String? {
        return amount?.let { inputCurrencyFormat(fractionDigits, isDecimalSeparatorShown).format(amount) }
    }
}
