package com.belrelia.sdk.ui.widgets.inputs

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

// Outlined input field that forwards all of its options to the custom outlined field.
@Composable
fun AxsOutlinedInputField(
    text: TextFieldValue,
    modifier: Modifier = Modifier,
    textFieldModifier: Modifier = Modifier,
    label:String="",
    placeholder:String="",
    enabled:Boolean = true,
    bringIntoViewRequester: BringIntoViewRequester? = null,
    supportingText: String? = null,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    readOnly:Boolean = false,
    helperText: String? = null,
    isError:Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions? = null,
    editable: Boolean = true,
    singleLine:Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    focusRequester: FocusRequester = FocusRequester(),
    trailingIcon: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    onValueChanged:(TextFieldValue)->Unit
){

    // Every option is passed through unchanged, except that text is handed on as value. A caller
    // that wants to move focus into this field must pass its own focusRequester, because the
    // default one is created inside this call and never handed back. The defaults set here, such
    // as containerColor from the theme's surface colour, override any defaults of the inner field.
    AxsCustomOutlinedInputField(
        modifier = modifier,
        label = label,
        placeholder= placeholder,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        supportingText = supportingText,
        helperText = helperText,
        enabled = enabled,
        editable = editable,
        readOnly = readOnly,
        isError = isError,
        value = text,
        onValueChanged = onValueChanged,
        trailingIcon = trailingIcon,
        leadingIcon = leadingIcon,
        containerColor = containerColor,
        focusRequester = focusRequester,
        singleLine = singleLine,
        visualTransformation = visualTransformation,
        textFieldModifier = textFieldModifier,
        bringIntoViewRequester = bringIntoViewRequester
    )
}
