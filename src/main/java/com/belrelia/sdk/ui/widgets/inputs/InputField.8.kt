package com.belrelia.sdk.ui.widgets.inputs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.ui.theme.AxsErrorRed
import com.belrelia.sdk.ui.theme.AxsSize
import com.belrelia.sdk.ui.theme.AxsTheme
import com.belrelia.sdk.ui.theme.AxsThemePreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * AXS Clickable Outlined Input Field
 * 
 * @param text The current text value
 * @param modifier Modifier for the field
 * @param textModifier Modifier for the text
 * @param label Label text
 * @param placeholder Placeholder text
 * @param clickable If true, field uses the clickable styling
 * @param bringIntoViewRequester Requester used to scroll the field into view when focused
 * @param errorText Error message
 * @param textColor Text color
 * @param readOnly If true, field becomes read-only
 * @param helperText Helper text
 * @param isRequired If true, shows asterisk (*) after label. Defaults to false.
 * @param focusRequester Focus requester for the field
 * @param backgroundColor Optional background color
 * @param visualTransformation Text transformation
 * @param leadingIcon Optional leading icon
 * @param trailingIcon Optional trailing icon
 * @param onClick Callback when clicked
 * @param onValueChange Callback when text changes
 */
@Composable
fun AxsClickableOutlinedField(
    text: String,
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    label: String = "",
    placeholder: String = "",
    clickable: Boolean = false,
    bringIntoViewRequester: BringIntoViewRequester = remember { BringIntoViewRequester() },
    errorText: String = "",
    textColor: Color = Color.Unspecified,
    readOnly: Boolean = false,
    helperText: String = "",
    isRequired: Boolean = false,
    focusRequester: FocusRequester = FocusRequester(),
    backgroundColor: Color? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    onClick: () -> Unit = {},
    onValueChange: (String) -> Unit = {}
) {
    // Coroutines launched from this scope are cancelled when the field leaves the composition,
    // which drops any pending scroll.
    val scope = rememberCoroutineScope()
    // This is seeded from text only on the first composition. Later changes to text reach it only
    // through the LaunchedEffect below.
    var textValue by remember { mutableStateOf(TextFieldValue(text)) }
    
    // Sync with external text changes
    LaunchedEffect(text) {
        // This guard keeps the cursor where the user put it when the parent echoes back the text
        // this field just reported. Typing "X" into "abc" with the cursor at 1 reports "aXbc"; the
        // parent passes "aXbc" back, the texts match, and the selection stays at 2 instead of
        // jumping to the end.
        if (textValue.text != text) {
            // An external text change moves the cursor to the end. For "hello" the selection
            // becomes TextRange(5).
            textValue = TextFieldValue(
                text = text,
                selection = TextRange(text.length)
            )
        }
    }
    
    // Check if field should be disabled
    val isDisabled = readOnly && clickable
    
    val colorScheme = AxsTheme.colorScheme
    
    // Dynamic clickable colors using ColorScheme from theme
    val dynamicClickableColors = remember(colorScheme) {
        com.belrelia.sdk.ui.theme.AxsTextFieldColors(
            unfocusedContainerColor = if (clickable) com.belrelia.sdk.ui.theme.AxsGreyMedium else colorScheme.surface,
            focusedContainerColor = colorScheme.surface,
            disabledContainerColor = com.belrelia.sdk.ui.theme.AxsGrey100,
            unfocusedIndicatorColor = if (clickable) colorScheme.outline else colorScheme.outline,
            focusedIndicatorColor = colorScheme.primary,
            disabledIndicatorColor = colorScheme.outline,
            // Label colors
            unfocusedLabelColor = colorScheme.onSurface.copy(alpha = 0.7f),
            focusedLabelColor = colorScheme.primary,
            disabledLabelColor = colorScheme.onSurface,
            // Text colors
            unfocusedTextColor = colorScheme.onSurface,
            focusedTextColor = colorScheme.onSurface,
            disabledTextColor = colorScheme.onSurface,
            // Placeholder colors
            unfocusedPlaceholderColor = colorScheme.onSurfaceVariant,
            focusedPlaceholderColor = colorScheme.onSurfaceVariant,
            disabledPlaceholderColor = colorScheme.onSurfaceVariant,
            // Cursor
            focusedCursorColor = colorScheme.primary,
            errorCursorColor = colorScheme.error
        )
    }
    
    // A custom label is built only when isRequired is set and the label is not empty. Otherwise
    // this is null and the plain-label fallback below applies.
    val requiredCustomLabel: (@Composable () -> Unit)? = label
        .takeIf { isRequired && it.isNotEmpty() }
        ?.let {
            {
                Row {
                    Text(it)
                    // The asterisk is a separate Text so it can be red while the label keeps the
                    // field's label colour.
                    Text(" *", color = AxsErrorRed)
                }
            }
        }
    
    OutlinedTextField(
        value = textValue,
        onValueChange = {
            textValue = it
            onValueChange(it.text)
        },
        modifier = modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            // A disabled field takes no taps itself, so the field's own modifier reports them.
            .then(if (isDisabled) Modifier.clickable(onClick = onClick) else Modifier)
            .bringIntoViewRequester(bringIntoViewRequester)
            .onFocusEvent { focusState ->
                if (focusState.isFocused) {
                    // Scroll when field gets focus
                    scope.launch {
                        // The scroll request runs 350 ms after focus is gained, not immediately.
                        // Every focus gain launches a new coroutine, and an earlier one still
                        // waiting is not cancelled.
                        delay(350)
                        // Rect.Zero asks to bring the zero-sized area at the field's top-left
                        // corner into view, not the whole field bounds.
                        bringIntoViewRequester.bringIntoView(Rect.Zero)
                    }
                }
            },
        label = requiredCustomLabel ?: if (label.isNotEmpty()) {
            { Text(label) }
        } else {
            // An empty label gives no label slot at all.
            null
        },
        placeholder = placeholder.takeIf { it.isNotEmpty() }?.let { { Text(it) } },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        readOnly = readOnly,
        enabled = !isDisabled,
        isError = errorText.isNotEmpty(),
        supportingText = errorText.takeIf { it.isNotEmpty() }?.let { { Text(it) } },
        visualTransformation = visualTransformation,
        shape = RoundedCornerShape(100.dp),
        colors = dynamicClickableColors,
        singleLine = true,
        maxLines = 1
            )
}
    @Preview(name = "Light", showBackground = true)
    @Composable
private fun PreviewLight() {
    AxsThemePreview {
        AxsEditableOutlinedField(text = "Light")
    }
}

@Preview(name = "Dark", showBackground = true, backgroundColor = 0xFF212121)
@Composable
private fun PreviewDark() {
    AxsThemePreview {
        AxsEditableOutlinedField(text = "Dark")
    }
}

@Preview(name = "Error Light", showBackground = true)
@Composable
private fun PreviewErrorLight() {
    AxsThemePreview {
        AxsEditableOutlinedField(text = "Error", isError = true, errorText = "Error")
    }
}
    /**
 * AXS Custom Outlined Input Field - Flexible input field with parameter configuration
 * Uses TextFieldValue state for precise cursor control
 * Supports error states, icons and character limits
 * 
 * @param text The current text value
 * @param modifier Modifier for the field
 * @param textModifier Modifier for the text
 * @param maxLength Maximum number of characters allowed
 * @param label Label text
 * @param isError If true, field shows error state
 * @param bringIntoViewRequester Requester used to scroll the field into view when focused
 * @param placeholder Placeholder text
 * @param textColor Text color
 * @param isRequired If true, the field is required
 * @param errorText Error message to display
 * @param singleLine If true, field is single line
 * @param isEditable If false, field is disabled
 * @param readOnly If true, field is read-only
 * @param visualTransformation Text transformation (e.g., for passwords)
 * @param focusRequester Focus requester for the field
 * @param keyboardOptions Keyboard configuration
 * @param keyboardActions Keyboard action handlers
 * @param backgroundColor Optional background color
 * @param leadingIcon Optional leading icon
 * @param trailingIcon Optional trailing icon (can be clickable)
 * @param onValueChange Callback when text changes
 */
@Composable
fun AxsCustomOutlinedInputField(
    text: String,
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    maxLength: Int? = null,
    label: String = "",
    isError: Boolean = false,
    bringIntoViewRequester: BringIntoViewRequester = remember { BringIntoViewRequester() },
    placeholder: String = "",
    textColor: Color = Color.Unspecified,
    isRequired: Boolean = false,
    errorText: String = "",
    singleLine: Boolean = true,
    isEditable: Boolean = true,
    readOnly: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    focusRequester: FocusRequester = FocusRequester(),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    backgroundColor: Color? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    onValueChange: (String) -> Unit
) {
    // Coroutines launched from this scope are cancelled when the field leaves the composition,
    // which drops any pending scroll.
    val scope = rememberCoroutineScope()
    // This is seeded from text only on the first composition. Later changes to text reach it only
    // through the LaunchedEffect below.
    var textFieldValue by remember { mutableStateOf(TextFieldValue(text)) }
    
    // Sync with external text changes
    LaunchedEffect(text) {
        // This guard keeps the user's cursor when the parent echoes back the text this field just
        // reported. Only a different external text resets the selection.
        if (textFieldValue.text != text) {
            textFieldValue = TextFieldValue(
                text = text,
                selection = TextRange(text.length)
            )
        }
    }
    
    AxsOutlinedField(
        value = textFieldValue,  // Pass TextFieldValue for cursor control
        onValueChange = { newValue ->
            // Filter based on character limit
            val filteredValue = if (maxLength != null && newValue.text.length > maxLength) {
                // This keeps the first maxLength characters. TextFieldValue coerces the selection
                // into the shorter text. With maxLength 5, pasting to reach "abcdefg" with the
                // cursor at 7 gives "abcde" with the cursor at 5. A maxLength of 0 always yields
                // empty text, and a negative maxLength makes take throw IllegalArgumentException.
                newValue.copy(text = newValue.text.take(maxLength))
            } else {
                // Text at or under the limit, or with no limit, passes through with its selection
                // untouched.
                newValue
            }
            textFieldValue = filteredValue
            onValueChange(filteredValue.text)
        },
        enabled = isEditable,
        readOnly = readOnly,
        modifier = modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .bringIntoViewRequester(bringIntoViewRequester)
                .onFocusEvent { focusState ->
                    if (focusState.isFocused) {
                        // Scroll when field gets focus
                        scope.launch {
                            // This is the same 350 ms delayed scroll as in the clickable field.
                            // Each focus gain starts its own coroutine.
                            delay(350)
                            bringIntoViewRequester.bringIntoView(Rect.Zero)
                        }
                    }
                },
        label = if (label.isNotEmpty()) label else null,
        placeholder = placeholder.takeIf { it.isNotEmpty() },
        leadingIcon = leadingIcon,
        trailingIcon = {
            // Character counter
            if (maxLength != null) {
                // This state belongs to the trailing slot and starts at the current length. It
                // lags the real length by up to the 400 ms delay.
                var textCount by remember { mutableStateOf(textFieldValue.text.length) }
                LaunchedEffect(textFieldValue.text) {
                    // A new text restarts this effect and cancels the pending delay, so the
                    // counter updates only after typing pauses for 400 ms. Fast typing shows the
                    // old count until then.
                    delay(400)
                    // The length is read after the delay, so it reflects the text at that moment.
                    textCount = textFieldValue.text.length
                }
                // This shows the count against the limit, for example "12 / 20".
                Text(
                    text = "$textCount / $maxLength",
                    fontSize = AxsSize.fontXXXS,
                    lineHeight = 16.sp
                )
            }
            if (trailingIcon != null) {
                // A caller's trailing icon is drawn after the character counter.
                trailingIcon()
            }
        },
        isError = isError,
        errorMessage = errorText.takeIf { it.isNotEmpty() },
        singleLine = singleLine,
        shape = RoundedCornerShape(100.dp),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        visualTransformation = visualTransformation
    )
}

/**
 * AXS Custom Outlined Input Field
 * Works with TextFieldValue for proper cursor control
 */
@Composable
fun AxsCustomOutlinedInputField(
    value: TextFieldValue,
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    label: String = "",
    placeholder: String = "",
    isError: Boolean = false,
    bringIntoViewRequester: BringIntoViewRequester = remember { BringIntoViewRequester() },
    errorText: String = "",
    textColor: Color = Color.Unspecified,
    isRequired: Boolean = false,
    helperText: String = "",
    singleLine: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    isEditable: Boolean = true,
    readOnly: Boolean = false,
    focusRequester: FocusRequester = FocusRequester(),
    backgroundColor: Color? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    onValueChange: (TextFieldValue) -> Unit
) {
    val scope = rememberCoroutineScope()
    
    // The caller owns the value and its selection. No length limit or filtering is applied here,
    // unlike the String overload.
    AxsOutlinedField(
        value = value,  // Pass TextFieldValue directly for cursor control
        onValueChange = onValueChange,
        enabled = isEditable,
        readOnly = readOnly,
        modifier = modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .bringIntoViewRequester(bringIntoViewRequester)
            .onFocusEvent { focusState ->
                if (focusState.isFocused) {
                    scope.launch {
                        // This is the same 350 ms delayed scroll to the field's top-left corner.
                        // Each focus gain starts its own coroutine.
                        delay(350)
                        bringIntoViewRequester.bringIntoView(Rect.Zero)
                    }
                }
            },
        label = if (label.isNotEmpty()) {
            // The asterisk is appended with no space and in the label's own colour, so "Name"
            // becomes "Name*".
            if (isRequired) label + "*" else label
        } else {
            null
        },
        placeholder = placeholder.takeIf { it.isNotEmpty() } ?: null,
        leadingIcon = leadingIcon,
        trailingIcon = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // When trailingIcon is null, the trailing slot still holds an empty Row.
                trailingIcon?.invoke()
            }
        },
        isError = isError,
        errorMessage = errorText.takeIf { it.isNotEmpty() },
        helperText = helperText.takeIf { it.isNotEmpty() },
        singleLine = singleLine,
        shape = RoundedCornerShape(100.dp),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        visualTransformation = visualTransformation
    )
}
