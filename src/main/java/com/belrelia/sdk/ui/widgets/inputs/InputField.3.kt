package com.belrelia.sdk.ui.widgets.inputs

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Icon button that calls clear when tapped. Clearing the field is left to the caller.
 */
@Composable
fun AxsClearIcon(modifier: Modifier = Modifier, clear: () -> Unit) {
    IconButton(onClick = clear, modifier = modifier) {
        Icon(
            Icons.Default.Close,
            contentDescription = "Close icon",
        )
    }

}

/**
 * This overload takes a plain ImageVector and turns it into a leading icon slot. A null vector
 * gives a null slot, so no leading icon is shown.
 */
@Composable
fun AxsOutlinedInputField(
    text: String,
    modifier: Modifier = Modifier,
    labelModifier: Modifier = Modifier,
    placeholder: String = "",
    label: String = "",
    enabled: Boolean = true,
    bringIntoViewRequester: BringIntoViewRequester? = null,
    helper: String? = null,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    readOnly: Boolean = false,
    errorText: String? = null,
    singleLine: Boolean = false,
    showBorder: Boolean = true,
    isPassword: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    focusRequester: FocusRequester? = FocusRequester(),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions? = null,
    vector: ImageVector? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    onValueChange: (String) -> Unit = {},
) {
    // Wrap the optional vector into a composable leading icon slot
    val leadingIcon: (@Composable () -> Unit)? = vector?.let { icon ->
        @Composable {
            Icon(imageVector = icon, contentDescription = "",)
        }
    }
    // Arguments are passed by position, so their order must match the other overload's parameter
    // list exactly. The leading icon takes the place of vector there, and swapping two same-typed
    // arguments would still compile.
    AxsOutlinedInputField(
        text,
        modifier,
        labelModifier,
        placeholder,
        label,
        enabled,
        bringIntoViewRequester,
        helper,
        containerColor,
        readOnly,
        errorText,
        singleLine,
        showBorder,
        isPassword,
        visualTransformation,
        focusRequester,
        keyboardOptions,
        keyboardActions,
        leadingIcon,
        trailingIcon,
        onValueChange,
    )
}
