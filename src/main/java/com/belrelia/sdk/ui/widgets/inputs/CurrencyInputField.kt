/*
 * A Compose field for entering a currency amount, which keeps its own editable text instead of
 * reading it straight from the Double it is given. Each keystroke is validated, and the typed
 * fraction length and any trailing decimal separator are recorded before a parsed Double is
 * reported upward. The reformatting effect then uses those recorded values to rebuild the text
 * from value. This lets the echoed value keep the shape that was typed. Symbols and masking are
 * left to CurrencyMaskTransformation.
 */
package com.belrelia.sdk.ui.widgets.inputs

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview

import com.belrelia.sdk.shared.models.CurrencyFormat
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.utils.input.CurrencyMaskTransformation

import java.util.Currency

/**
 * Text is held locally and only follows value when value, currency or forced fraction display
 * changes. The typed fraction length and
 * trailing separator are kept so a re-formatted echo matches what was typed.
 */
@Composable
fun AxsCurrencyInputField(
    value: Double?,
    currencyCode: String,
    label: String?,
    placeholder: String?,
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    forceFractionDisplay: Boolean = false,
    errorMessage: String? = null,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    supportingText: String? = null,
    onValueChange: (Double?) -> Unit = {},
) {
    // Currency.getInstance throws IllegalArgumentException for an unknown code, and both objects
    // are rebuilt on every recomposition.
    val currency = Currency.getInstance(currencyCode)
    val currencyFormat = CurrencyFormat(currency)

    // Keyed on nothing, so this only seeds the text from the first value with the cursor at the
    // start; later values arrive through the effect below.
    val currencyValue = remember {
        mutableStateOf(
            TextFieldValue(
                currencyFormat.format(value, appendSymbol = false) ?: "",
                selection = TextRange.Zero
            )
        )
    }
    // Keyed on currencyCode, so switching currency resets the fraction length to the new
    // currency's default and clears the trailing-separator flag.
    val fractionDigits = remember(currencyCode) { mutableIntStateOf(currencyFormat.currencyFractionDigits) }
    val showDecimalSeparator = remember(currencyCode) { mutableStateOf(false) }

    // Forcing fraction display overrides whatever fraction length the user typed with the
    // currency's full count.
    LaunchedEffect(forceFractionDisplay, currencyCode) {
        if (forceFractionDisplay) {
            fractionDigits.intValue = currencyFormat.currencyFractionDigits
            showDecimalSeparator.value = true
        }
    }

    LaunchedEffect(value, currencyCode, forceFractionDisplay) {
        // The separator count is taken before the text is replaced, so the cursor shift can be
        // measured.
        val previousGroupCount = currencyValue.value.text.count { it == currencyFormat.groupingSeparator }

        // A null value, or one whose plain format fails isFormatValid, clears the text.
        val formattedValue = value
            ?.takeIf { currencyFormat.isFormatValid(currencyFormat.format(it, appendSymbol = false) ?: "") }
            ?.let {
                currencyFormat.formatFractional(
                    it,
                    fractionDigits.intValue,
                    showDecimalSeparator.value
                )
            } ?: ""

        // For example, if "1234" with the cursor at 4 becomes "1,234", the count rises from 0 to 1
        // and the cursor moves to 5, still after the 4.
        val newGroupCount = formattedValue.count { it == currencyFormat.groupingSeparator }

        // Keep the cursor in place relative to the digits when grouping separators are added or removed
        currencyValue.value = currencyValue.value.copy(
            text = formattedValue,
            selection = TextRange(
                currencyValue.value.selection.start + (newGroupCount - previousGroupCount)
            )
        )
    }

    // An edit that is rejected returns early without touching state, so the field keeps its
    // previous text.
    AxsOutlinedInputField(
        text = currencyValue.value,
        modifier = modifier,
        textFieldModifier = textModifier,
        label = label ?: "",
        placeholder = placeholder ?: "",
        isError = errorMessage != null,
        helperText = errorMessage,
        containerColor = containerColor,
        supportingText = supportingText,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Decimal
        ),
        visualTransformation = CurrencyMaskTransformation(currency),
        onValueChanged = { newValue ->
            val inputText = newValue.text

            // Validate format and input length
            if (!currencyFormat.isFormatValid(inputText)) return@AxsOutlinedInputField

            val digitCount = inputText.filter { it.isDigit() }.length
            val isIntegerOnly = currencyFormat.currencyFractionDigits == 0
            val containsDecimalSeparator = inputText.contains(currencyFormat.decimalSeparator)

            if (digitCount > 8) return@AxsOutlinedInputField
            if (isIntegerOnly && containsDecimalSeparator) return@AxsOutlinedInputField
            if (inputText.length > 8 && inputText.endsWith(currencyFormat.decimalSeparator)) return@AxsOutlinedInputField

            val fractionPartLength = inputText.split(currencyFormat.decimalSeparator).getOrNull(1)?.length ?: 0
            fractionDigits.intValue = fractionPartLength
            showDecimalSeparator.value = inputText.endsWith(currencyFormat.decimalSeparator)

            val parsedValue = currencyFormat.parse(inputText)
            currencyValue.value = newValue

            if (parsedValue != value) onValueChange(parsedValue)
        })
}

/**
 * Renders a zero USD amount in the light theme.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewLight() {
    AxsThemePreview {
        AxsCurrencyInputField(
            value = .0,
            currencyCode = "USD",
            label = "label",
            placeholder = "placeholder",
        )
    }
}

/**
 * Renders the same zero USD field in the dark theme.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewDark() {
    AxsThemePreview(darkTheme = true) {
        AxsCurrencyInputField(
            value = .0,
            currencyCode = "USD",
            label = "label",
            placeholder = "placeholder",
        )
    }
}
