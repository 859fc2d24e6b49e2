package com.belrelia.sdk.ui.widgets.inputs

import androidx.annotation.StringRes
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

/**
 * String-based overload: the caller owns the text, while the cursor, selection and composition
 * stay local and are passed to the TextFieldValue overload.
 */
@Composable
fun AxsOutlinedInputField(
    text: String,
    modifier: Modifier = Modifier,
    fieldModifier: Modifier = Modifier,
    @StringRes labelRes: Int?,
    placeholder: String = "",
    enabled: Boolean = true,
    bringIntoViewRequester: BringIntoViewRequester? = null,
    supportingText: String? = null,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    isError: Boolean = false,
    suffixText: String? = null,
    singleLine: Boolean = false,
    showCursor: Boolean = true,
    isReadOnly: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    focusRequester: FocusRequester = FocusRequester(),
    options: KeyboardOptions = KeyboardOptions.Default,
    actions: KeyboardActions? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    onValueChange: (String) -> Unit = {},
) {
    // Not keyed, so `text` only seeds the first value with the cursor at the start. Later external
    // changes arrive through `finalValue` instead.
    var value by remember { mutableStateOf(TextFieldValue(text, TextRange.Zero)) }
    // Follows the external text while keeping the current selection and composition
    val finalValue = if (text != value.text) value.copy(text = text) else value
    // A null `labelRes` gives an empty label.
    val label = labelRes?.let { stringResource(it) } ?: ""
    // Keyed on `onValueChange` so a new callback replaces the old handler instead of being
    // captured stale.
    val onValueChangeHandler = remember(onValueChange) {
        { newValue: TextFieldValue ->
            value = newValue
            // Only the text goes out. If the caller keeps its old `text`, the next composition
            // restores that text but keeps the new selection.
            onValueChange(newValue.text)
        }
    }
    AxsOutlinedInputField(
        modifier = modifier,
        fieldModifier = fieldModifier,
        value = finalValue,
        onValueChange = onValueChangeHandler,
        label = label,
        placeholder = placeholder,
        enabled = enabled,
        bringIntoViewRequester = bringIntoViewRequester,
        supportingText = supportingText,
        containerColor = containerColor,
        isError = isError,
        suffixText = suffixText,
        singleLine = singleLine,
        options = options,
        actions = actions,
        showCursor = showCursor,
        isReadOnly = isReadOnly,
        visualTransformation = visualTransformation,
        focusRequester = focusRequester,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
    )
}
