/*
 * Wraps a Material 3 outlined text field with theme-based colors, a password show/hide toggle, an
 * optional caption set over the top border, and an error row underneath. The public composable
 * works out colors, focus-derived flags and the trailing icon, then hands everything to
 * OutlinedInputFieldContent. That function renders the field and reports focus back. Two
 * remembered states are shared across both functions. passwordVisible is flipped by the toggle
 * button and read when choosing the masking. isFocused is written by the field's focus callback
 * and read on the next recomposition to pick caption color, overlay label and placeholder.
 */
package com.belrelia.sdk.ui.widgets.inputs

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.Typography
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.PasswordVisualTransformation
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.belrelia.sdk.ui.theme.AxsColors

/**
 * The field is controlled: the caller owns the text and must pass each value from onValueChange
 * back in as text. With the default no-op onValueChange, typing leaves the content unchanged.
 */
@Composable
fun AxsCustomOutlinedInputField(
    text: TextFieldValue,
    modifier: Modifier = Modifier,
    textFieldModifier: Modifier = Modifier,
    label: String = "",
    placeholder: String = "",
    enabled: Boolean = true,
    bringIntoViewRequester: BringIntoViewRequester? = null,
    supportingText: String? = null,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    isError: Boolean = false,
    errorMessage: String? = null,
    isPassword: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions? = null,
    focusable: Boolean = true,
    readOnly: Boolean = false,
    singleLine: Boolean = false,
    focusRequester: FocusRequester = FocusRequester(),
    color: Color? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    onValueChange: (TextFieldValue) -> Unit = {}
) {
    val colorScheme = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography
    // Starts false, so a password field is masked on first display; it is remembered per field
    // instance.
    val passwordVisible = remember { mutableStateOf(false) }
    // Written only by the onFocusChanged callback in OutlinedInputFieldContent; reading it here
    // makes focus changes recompose the caption and labels.
    val isFocused = remember { mutableStateOf(false) }
    // True only when focused, focusable and not read-only; enabled is not part of it. For example,
    // a focused read-only field gives false, so its caption stays neutral and the empty-field
    // overlay label stays visible.
    val isFocusedAndEditable = isFocused.value && focusable && !readOnly
    // Remembered so the same interaction source is handed to the field on every recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Used to launch the suspending bringIntoView call from the focus callback.
    val coroutineScope = rememberCoroutineScope()

    // Selection handle uses primaryContainer, and the selection highlight uses the same color at
    // 25% alpha; these apply only inside the provider around the field.
    val textSelectionColors = TextSelectionColors(
        handleColor = colorScheme.primaryContainer,
        backgroundColor = colorScheme.primaryContainer.copy(alpha = 0.25f)
    )

    // An explicit color overrides the theme choice. The same value is used for focused and
    // unfocused leading icons, so the leading icon does not change color with focus.
    val focusedLeadingIconColor = color ?: AxsColors.themeColor({ it.primary }, { it.onSurface })
    // The password toggle takes the surrounding content color when focused; any other trailing
    // icon gets a theme color.
    val focusedTrailingIconColor = if (isPassword) LocalContentColor.current else AxsColors.themeColor({ it.onSurface }, { it.onSurfaceVariant })

    // Error states use colorScheme.error for label, border, cursor and leading icon. The trailing
    // icon keeps a neutral color so the toggle or caller icon does not turn red.
    val defaultColors = OutlinedTextFieldDefaults.colors(
        disabledTextColor = MaterialTheme.colorScheme.onBackground,
        unfocusedTextColor = colorScheme.onSurface,
        focusedTextColor = colorScheme.onSurface,
        focusedBorderColor = colorScheme.primaryContainer,
        unfocusedBorderColor = AxsColors.themeColor({ it.onSurface }, { it.onSurfaceVariant }),
        disabledBorderColor = AxsColors.themeColor({ it.outline }, { it.outlineVariant }),
        focusedLabelColor = colorScheme.primaryContainer,
        unfocusedLabelColor = colorScheme.onBackground,
        disabledTrailingIconColor = AxsColors.themeColor({ it.outline }, { it.outlineVariant }),
        cursorColor = colorScheme.primaryContainer,
        errorLabelColor = colorScheme.error,
        errorBorderColor = colorScheme.error,
        errorTrailingIconColor = AxsColors.themeColor({ it.onSurface }, { it.onSurfaceVariant }),
        errorCursorColor = colorScheme.error,
        errorLeadingIconColor = colorScheme.error,
        focusedLeadingIconColor = focusedLeadingIconColor,
        unfocusedLeadingIconColor = focusedLeadingIconColor,
        focusedTrailingIconColor = focusedTrailingIconColor
    )

    // A caller-supplied trailingIcon wins even when isPassword is true. In that case no toggle is
    // shown, passwordVisible stays false, and the text stays masked.
    val defaultTrailing: @Composable (() -> Unit)? =
        trailingIcon ?: if (isPassword) {
            // Chosen during composition; a click flips passwordVisible, which recomposes and picks
            // the other icon. Visibility is shown while the text is readable. The label doubles as
            // the button's content description.
            val icon = if (passwordVisible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff
            val passwordToggle: @Composable () -> Unit = {
                IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                    Icon(
                        imageVector = icon,
                        contentDescription = label
                    )
                }
            }
            passwordToggle
        } else null

    // Stacks the field block above the optional error row, both aligned to the start.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Overlays the caption and hint label on the field. The caption's zIndex 1f draws it over
        // the field border, and its containerColor background hides the border line behind the
        // text.
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // Both the caption and the overlay label exist only when supportingText is non-null.
            // Without it, the field's own floating label is used instead.
            supportingText?.let { supporting ->
                Text(
                    text = supporting,
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .background(containerColor)
                        .padding(horizontal = 4.dp, vertical = 1.dp)
                        .zIndex(1f),
                    color = if (isError) {
                        // Color priority is error first, then focused-and-editable, then a neutral
                        // theme color.
                        colorScheme.error
                    } else if (isFocusedAndEditable) {
                        colorScheme.primaryContainer
                    } else {
                        AxsColors.themeColor({ it.onSurface }, { it.onSurfaceVariant })
                    },
                    style = typography.bodySmall
                )

                // Label drawn over the field while it is empty and not being edited
                if (!isFocusedAndEditable && text.text.isEmpty()) {
                    // A zIndex of -999f orders this label beneath the text field sibling in the
                    // Box, while the caption above sits on top.
                    Text(
                        text = label,
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .offset(y = 4.dp)
                            .align(Alignment.CenterStart)
                            .background(containerColor)
                            .zIndex(-999f),
                        style = typography.bodyMedium,
                        fontStyle = FontStyle.Italic
                    )
                }
            }

            val view = LocalView.current

            // Scopes the custom selection colors to this field only.
            CompositionLocalProvider(
                LocalTextSelectionColors provides textSelectionColors
            ) {
                // The focused state object itself is passed, not its value, so the field can write
                // focus changes back into state owned here.
                OutlinedInputFieldContent(
                    value = text,
                    isFocusedAndEditable = isFocusedAndEditable,
                    enabled = enabled,
                    readOnly = readOnly,
                    focusable = focusable,
                    focusRequester = focusRequester,
                    focusManager = focusManager,
                    keyboardController = keyboardController,
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    interactionSource = interactionSource,
                    fieldColors = defaultColors,
                    leadingIcon = leadingIcon,
                    trailingIcon = defaultTrailing,
                    visualTransformation = visualTransformation,
                    onValueChange = onValueChange,
                    view = view,
                    coroutineScope = coroutineScope,
                    colorScheme = colorScheme,
                    typography = typography,
                    textFieldModifier = textFieldModifier,
                    bringIntoViewRequester = bringIntoViewRequester,
                    label = label,
                    placeholder = placeholder,
                    supportingText = supportingText,
                    isError = isError,
                    errorMessage = errorMessage,
                    isPassword = isPassword,
                    passwordVisible = passwordVisible,
                    focused = isFocused,
                    singleLine = singleLine
                )
            }
        }

        // The row appears only when isError is set and the message is non-blank. isError with a
        // null or blank message only changes colors.
        if (isError && !errorMessage.isNullOrBlank()) {
            Row(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .semantics(mergeDescendants = true) {
                        // A polite live region lets accessibility services announce the message
                        // when it appears or changes, merged with the icon into one node.
                        liveRegion = LiveRegionMode.Polite
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Empty content description marks the icon as decorative; the message text carries
                // the meaning. The 4dp end padding is taken from inside the 16dp size.
                Icon(
                    imageVector = Icons.Outlined.ErrorOutline,
                    contentDescription = "",
                    modifier = Modifier.size(16.dp).padding(end = 4.dp),
                    tint = colorScheme.error
                )

                // The error style is bodySmall with its font size forced to 12sp.
                Text(
                    text = errorMessage,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp)
                )
            }
        }
    }
}

// The text field itself: focus tracking, scrolling into view on focus, password masking and
// the floating label (left out when the caption above the border stands in for it).
@Composable
private fun OutlinedInputFieldContent(
    value: TextFieldValue,
    isFocusedAndEditable: Boolean,
    enabled: Boolean,
    readOnly: Boolean,
    focusable: Boolean,
    focusRequester: FocusRequester,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions?,
    interactionSource: MutableInteractionSource,
    fieldColors: TextFieldColors,
    leadingIcon: @Composable (() -> Unit)?,
    trailingIcon: @Composable (() -> Unit)?,
    visualTransformation: VisualTransformation,
    onValueChange: (TextFieldValue) -> Unit,
    view: View,
    coroutineScope: CoroutineScope,
    colorScheme: ColorScheme,
    typography: Typography,
    textFieldModifier: Modifier,
    bringIntoViewRequester: BringIntoViewRequester?,
    label: String,
    placeholder: String,
    supportingText: String?,
    isError: Boolean,
    errorMessage: String?,
    isPassword: Boolean,
    passwordVisible: MutableState<Boolean>,
    focused: MutableState<Boolean>,
    singleLine: Boolean,
) {
    // fillMaxWidth and the focus modifiers come before the caller's textFieldModifier, which is
    // appended last. When keyboardActions is null, the default Done action hides the keyboard and
    // clears focus. Any caller-provided actions replace that default entirely.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .focusProperties { canFocus = focusable }
            .onFocusChanged { state ->
                focused.value = state.isFocused
                // Scrolls into view only on gaining focus and only if a requester was supplied.
                // bringIntoView suspends, so it is launched in the composition-bound scope.
                if (state.isFocused && bringIntoViewRequester != null) {
                    coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                }
            }
            .then(textFieldModifier),
        enabled = enabled,
        readOnly = readOnly,
        textStyle = typography.bodyLarge.copy(color = colorScheme.onSurface),
        label = if (supportingText == null && label.isNotEmpty()) {
            { Text(label) }
        } else {
            // With a caption present, no floating label is shown; the label text appears instead
            // as the overlay drawn in the Box.
            null
        },
        placeholder = if (placeholder.isNotEmpty() && (supportingText == null || isFocusedAndEditable)) {
            { Text(placeholder, style = typography.bodyMedium) }
        } else {
            // With a caption, the placeholder appears only while focused and editable, so it never
            // overlaps the overlay label. Example: caption set and field empty — while unfocused,
            // only the overlay label shows. Once focused, the overlay is removed and the
            // placeholder shows.
            null
        },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        isError = isError,
        visualTransformation = if (isPassword && !passwordVisible.value) {
            // While the password is hidden, masking replaces any caller-supplied transformation.
            PasswordVisualTransformation()
        } else {
            // Non-password fields, and password fields toggled visible, use the caller's
            // transformation.
            visualTransformation
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions ?: KeyboardActions(onDone = {
            keyboardController?.hide()
            focusManager.clearFocus()
        }),
        singleLine = singleLine,
        interactionSource = interactionSource,
        colors = fieldColors,
    )
}
