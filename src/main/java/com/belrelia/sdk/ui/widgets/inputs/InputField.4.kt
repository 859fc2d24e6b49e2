package com.belrelia.sdk.ui.widgets.inputs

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
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

// String-based outlined input field: keeps the full TextFieldValue (selection included)
// in remembered state and reports only the text through onValueChange.
@Composable
fun AxsOutlinedInputField(
    text: String,
    modifier: Modifier = Modifier,
    textFieldModifier: Modifier = Modifier,
    label: String = "",
    placeholder: String = "",
    enabled: Boolean = true,
    bringIntoViewRequester: BringIntoViewRequester? = null,
    supportingText: String? = null,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    isError: Boolean = false,
    helperText: String? = null,
    readOnly: Boolean = false,
    isVisible: Boolean = true,
    singleLine: Boolean = false,
    transformation: VisualTransformation = VisualTransformation.None,
    focusRequester: FocusRequester = FocusRequester(),
    options: KeyboardOptions = KeyboardOptions.Default,
    actions: KeyboardActions? = null,
    prefix: (@Composable () -> Unit)? = null,
    suffix: (@Composable () -> Unit)? = null,
    onValueChange: (String) -> Unit = {},
) {
    // The remember has no key, so text seeds the state only on first composition; later changes of
    // text are handled below.
    var state by remember {
        // TextRange.Zero puts the cursor at the start of the initial text.
        mutableStateOf(TextFieldValue(text, TextRange.Zero))
    }

    // An external text change replaces the text but keeps the stored state untouched.
    val value = if (text != state.text) {
        // The selection is carried over; TextFieldValue clamps it to the new text, so a cursor at
        // 5 in "hello" becomes 2 for "hi".
        state.copy(text = text)
    } else {
        state
    }

    // The callback stores the whole value before forwarding the text, so the selection survives
    // the recomposition the caller triggers.
    AxsOutlinedInputField(
        value = value,
        modifier = modifier,
        textFieldModifier = textFieldModifier,
        label = label,
        placeholder = placeholder,
        readOnly = readOnly,
        singleLine = singleLine,
        focusRequester = focusRequester,
        options = options,
        actions = actions,
        isError = isError,
        isVisible = isVisible,
        enabled = enabled,
        bringIntoViewRequester = bringIntoViewRequester,
        supportingText = supportingText,
        containerColor = containerColor,
        helperText = helperText,
        transformation = transformation,
        prefix = prefix,
        suffix = suffix,
        onValueChange = {
            state = it
            onValueChange.invoke(it.text)
        }
    )
}
