package com.belrelia.sdk.ui.widgets.inputs

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.VisualTransformation

// Outlined input field that builds its leading icon and clear button slots
// and hands everything on to the slot-based overload.
@Composable
fun AxsOutlinedInputField(
    text: String,
    modifier: Modifier = Modifier,
    fieldModifier: Modifier = Modifier,
    maxLength: Int? = null,
    placeholder: String = "",
    enabled: Boolean = true,
    brinToViewPort: BringIntoViewRequester? = null,
    supportText: String? = null,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    isError: Boolean = false,
    hint: String? = null,
    readOnly: Boolean = false,
    singleLine: Boolean = true,
    allowFocus: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    focusRequester: FocusRequester = FocusRequester(),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions? = null,
    leadingIcon: ImageVector? = null,
    showClear: Boolean = false,
    onValueChanged: (String) -> Unit = {},
) {
    val leading = if (leadingIcon != null) {
        @Composable {
            // leadingIcon is a parameter, so Kotlin smart-casts it to non-null inside this lambda.
            Icon(imageVector = leadingIcon, contentDescription = "")
        }
    } else {
        null
    }

    // The clear button only shows when enabled and there is text to clear
    val trailing = if (showClear && text.isNotEmpty()) {
        // Clearing only reports "" through onValueChanged; the field empties once the caller
        // passes the new text back, and with the default no-op callback nothing changes. The
        // button then drops out on the next composition, because text is empty.
        @Composable {
            AxsClearIcon(
                clear = { onValueChanged("") },
            )
        }
    } else {
        null
    }

    // A null slot is handed on as null, so the slot overload gets no icon at all rather than an
    // empty lambda.
    AxsOutlinedInputField(
        text = text,
        modifier = modifier,
        fieldModifier = fieldModifier,
        maxLength = maxLength,
        placeholder = placeholder,
        enabled = enabled,
        brinToViewPort = brinToViewPort,
        supportText = supportText,
        containerColor = containerColor,
        isError = isError,
        hint = hint,
        readOnly = readOnly,
        singleLine = singleLine,
        allowFocus = allowFocus,
        visualTransformation = visualTransformation,
        focusRequester = focusRequester,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        leadingIcon = leading,
        trailingIcon = trailing,
        onValueChanged = onValueChanged,
    )
}
