package com.belrelia.sdk.ui.utils.input

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.belrelia.sdk.shared.models.CurrencyFormat
import java.util.Currency

/**
 * Shows the currency symbol beside the typed amount, on the side the locale's currency format
 * puts it. An empty field shows no symbol.
 */
class CurrencyMaskTransformation(currency: Currency) : VisualTransformation {

    private val currencyFormat = CurrencyFormat(currency)

    override fun filter(text: AnnotatedString): TransformedText {
        if (text.text.isEmpty()) return TransformedText(text, OffsetMapping.Identity)
        val symbol = currencyFormat.currencySymbol
        if (!currencyFormat.isSymbolOnStart) {
            return TransformedText(AnnotatedString(text.text + symbol), MaskEndOffsetMapping(text))
        }
        // The symbol shifts every offset of the typed text by its length.
        val shift = symbol.length
        return TransformedText(AnnotatedString(symbol + text.text), object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int = offset + shift
            override fun transformedToOriginal(offset: Int): Int =
                (offset - shift).coerceIn(0, text.text.length)
        })
    }

    override fun equals(other: Any?): Boolean =
        other is CurrencyMaskTransformation && other.currencyFormat.currencyCode == currencyFormat.currencyCode

    override fun hashCode(): Int = currencyFormat.currencyCode.hashCode()
}
