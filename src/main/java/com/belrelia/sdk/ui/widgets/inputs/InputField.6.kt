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
 * String-based variant: the caller owns the text, while this wrapper keeps the cursor and
 * selection that a plain String cannot carry.
 */
@Composable
fun AxsCustomOutlinedInputField(
    text: String,
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    @StringRes labelRes: Int? = null,
    placeholder: String = "",
    enabled: Boolean = true,
    bringIntoViewRequester: BringIntoViewRequester? = null,
    supportingText: String? = null,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    singleLine: Boolean = false,
    helperText: String? = null,
    readOnly: Boolean = false,
    isError: Boolean = true,
    autoFocus: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    focusRequester: FocusRequester = FocusRequester(),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions? = null,
    textColor: Color? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    onValueChange: (String) -> Unit = {}
) {

    // remember has no key, so text is read only on first composition; later caller changes arrive
    // through the copy below rather than by resetting this state.
    var textFieldValueState by remember {
        // The cursor starts at index 0, before the first character.
        mutableStateOf(TextFieldValue(text = text, selection = TextRange.Zero))
    }
    // Keep the stored selection but show the text passed in by the caller
    val textFieldValue =
        if (text != textFieldValueState.text) textFieldValueState.copy(text = text) else textFieldValueState

    // A null labelRes becomes an empty label. The callback is remembered per onValueChange, so the
    // field gets the same lambda across recompositions.
    AxsCustomOutlinedInputField(
        value = textFieldValue,
        modifier = modifier,
        textModifier = textModifier,
        label = labelRes?.let { stringResource(id = it) }.orEmpty(),
        placeholder = placeholder,
        enabled = enabled,
        bringIntoViewRequester = bringIntoViewRequester,
        supportingText = supportingText,
        containerColor = containerColor,
        singleLine = singleLine,
        helperText = helperText,
        readOnly = readOnly,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        isError = isError,
        autoFocus = autoFocus,
        focusRequester = focusRequester,
        textColor = textColor,
        visualTransformation = visualTransformation,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        onValueChange =
            remember(onValueChange) {
                {
                    // Store the whole value first so selection survives the next recomposition;
                    // the caller only ever sees the text.
                    textFieldValueState = it
                    onValueChange(it.text)
                }
            }
    )
}
