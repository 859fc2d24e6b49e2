/*
 * Provides the SDK's outlined text inputs as a chain of Compose overloads. Thin overloads adapt
 * parameter names and defaults, such as maxLength trimming, a clear button, password masking and
 * string-resource labels. They funnel into overloads that keep a remembered TextFieldValue and
 * hand it to AxsCustomOutlinedInputField. Each stateful layer stores the last edited
 * TextFieldValue only for its selection and always displays the caller's text, so a caller must
 * feed the reported string back as text for an edit to stay on screen. AxsClickableOutlinedField
 * takes a separate path: a disabled, read-only OutlinedTextField under a click overlay, with its
 * own caption, label overlay and error row, backed by private helpers and light/dark colour pairs.
 */
package com.belrelia.sdk.ui.widgets.inputs

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.DateRange
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.belrelia.sdk.ui.theme.AxsColors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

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
    // The slot is built only when an icon is given; null lets the downstream field leave the
    // leading slot out. The icon has an empty content description.
    val leading = if (leadingIcon != null) {
        @Composable {
            Icon(imageVector = leadingIcon, contentDescription = "")
        }
    } else {
        null
    }

    // The clear button only shows when enabled and there is text to clear
    val trailing = if (showClear && text.isNotEmpty()) {
        // The clear action reports an empty string through onValueChanged, which maxLength
        // trimming leaves unchanged. The field only empties once the caller feeds "" back as text,
        // because every stateful overload displays the caller's text.
        @Composable {
            AxsClearIcon(
                clear = { onValueChanged("") },
            )
        }
    } else {
        null
    }

    // This resolves to the overload taking labelRes and showCursor. There, hint becomes suffixText
    // and allowFocus becomes showCursor, which goes on as editable and then focusable, so the
    // default allowFocus of false builds a non-focusable field. With maxLength 4, typing a fifth
    // character after "1234" reports "1234" again: the inner state keeps the five-character edit,
    // but the shown text stays the caller's "1234". A negative maxLength would make take throw
    // IllegalArgumentException.
    AxsOutlinedInputField(
        text = text,
        modifier = modifier,
        fieldModifier = fieldModifier,
        labelRes = null,
        placeholder = placeholder,
        enabled = enabled,
        bringIntoViewRequester = brinToViewPort,
        supportingText = supportText,
        containerColor = containerColor,
        isError = isError,
        suffixText = hint,
        isReadOnly = readOnly,
        singleLine = singleLine,
        showCursor = allowFocus,
        visualTransformation = visualTransformation,
        focusRequester = focusRequester,
        options = keyboardOptions,
        actions = keyboardActions,
        leadingIcon = leading,
        trailingIcon = trailing,
        // maxLength cuts longer input before it is reported
        onValueChange = { onValueChanged(if (maxLength != null) it.take(maxLength) else it) },
    )
}

/**
 * Adapts a string-resource label to the TextFieldValue overload. It remembers the last edited
 * TextFieldValue so the cursor and selection survive recomposition. The state is seeded once with
 * the first text and the cursor at 0. The remember has no key, so later text values never reseed
 * it; they only replace the shown text.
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
    var value by remember { mutableStateOf(TextFieldValue(text, TextRange.Zero)) }
    // Follows the external text while keeping the current selection and composition
    val finalValue = if (text != value.text) value.copy(text = text) else value
    // A null labelRes gives an empty label and skips the resource lookup.
    val label = labelRes?.let { stringResource(it) } ?: ""
    // Keyed on onValueChange, so the handler is rebuilt only when the caller passes a different
    // callback instance. It stores the full edit, selection included, before reporting just the
    // text.
    val onValueChangeHandler = remember(onValueChange) {
        { newValue: TextFieldValue ->
            value = newValue
            // If the caller ignores this report and keeps passing "abc" after the user types
            // "abcd", the state holds "abcd". finalValue then becomes the state copied with text
            // "abc", so the typed character vanishes from the screen.
            onValueChange(newValue.text)
        }
    }
    // suffixText is forwarded as helperText, which the TextFieldValue overload passes on as
    // errorMessage. showCursor becomes editable and then focusable.
    AxsOutlinedInputField(
        modifier = modifier,
        textFieldModifier = fieldModifier,
        text = finalValue,
        onValueChanged = onValueChangeHandler,
        label = label,
        placeholder = placeholder,
        enabled = enabled,
        bringIntoViewRequester = bringIntoViewRequester,
        supportingText = supportingText,
        containerColor = containerColor,
        isError = isError,
        helperText = suffixText,
        singleLine = singleLine,
        keyboardOptions = options,
        keyboardActions = actions,
        editable = showCursor,
        readOnly = isReadOnly,
        visualTransformation = visualTransformation,
        focusRequester = focusRequester,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
    )
}

/**
 * Clear button used in trailing slots; clear runs on each tap. The icon's content description is
 * the fixed English text "Close icon".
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
 * Overload driven by a single errorText. Any non-null errorText, even an empty one, sets the error
 * state and is also shown as helper text. isPassword replaces the given visualTransformation with
 * password masking. A null focusRequester is swapped for a new FocusRequester.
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
    // This positional call lines up with the string overload that takes isVisible. errorText !=
    // null fills isError, errorText fills helperText, and showBorder fills isVisible, which
    // travels on as editable and then focusable. Reordering parameters in either function silently
    // changes this mapping.
    AxsOutlinedInputField(
        text,
        modifier,
        labelModifier,
        label,
        placeholder,
        enabled,
        bringIntoViewRequester,
        helper,
        containerColor,
        errorText != null,
        errorText,
        readOnly,
        showBorder,
        singleLine,
        if (isPassword) PasswordVisualTransformation() else visualTransformation,
        focusRequester ?: FocusRequester(),
        keyboardOptions,
        keyboardActions,
        leadingIcon,
        trailingIcon,
        onValueChange,
    )
}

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
    // Seeded once with the first text and the cursor at position 0. Later edits overwrite it from
    // onValueChanged.
    var state by remember {
        mutableStateOf(TextFieldValue(text, TextRange.Zero))
    }

    // An external text change replaces the text but keeps the stored state untouched.
    val value = if (text != state.text) {
        // Only the displayed copy changes here. state still holds the last user edit until the
        // next edit arrives.
        state.copy(text = text)
    } else {
        state
    }

    // Hands the merged value to the TextFieldValue overload. isVisible is forwarded as editable,
    // and prefix and suffix fill the leading and trailing slots.
    AxsOutlinedInputField(
        text = value,
        modifier = modifier,
        textFieldModifier = textFieldModifier,
        label = label,
        placeholder = placeholder,
        readOnly = readOnly,
        singleLine = singleLine,
        focusRequester = focusRequester,
        keyboardOptions = options,
        keyboardActions = actions,
        isError = isError,
        editable = isVisible,
        enabled = enabled,
        bringIntoViewRequester = bringIntoViewRequester,
        supportingText = supportingText,
        containerColor = containerColor,
        helperText = helperText,
        visualTransformation = transformation,
        leadingIcon = prefix,
        trailingIcon = suffix,
        onValueChanged = {
            state = it
            onValueChange.invoke(it.text)
        }
    )
}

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

    // A pure pass-through to the TextFieldValue version of AxsCustomOutlinedInputField with
    // renamed parameters: helperText becomes errorMessage and editable becomes focusable. No state
    // is kept at this level, so whoever calls this overload owns the TextFieldValue and must store
    // what onValueChanged reports.
    AxsCustomOutlinedInputField(
        modifier = modifier,
        label = label,
        placeholder= placeholder,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        supportingText = supportingText,
        errorMessage = helperText,
        enabled = enabled,
        focusable = editable,
        readOnly = readOnly,
        isError = isError,
        text = text,
        onValueChange = onValueChanged,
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

/**
 * String counterpart of the custom field. It keeps a TextFieldValue for the selection, can request
 * focus when autoFocus is true, resolves labelRes to a string and passes textColor on as color.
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
    isError: Boolean = false,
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

    // Seeded once, unkeyed, with the initial text and the cursor at 0. The text shown afterwards
    // always comes from the text parameter.
    var textFieldValueState by remember {
        mutableStateOf(TextFieldValue(text = text, selection = TextRange.Zero))
    }
    // Keep the stored selection but show the text passed in by the caller
    val textFieldValue =
        if (text != textFieldValueState.text) textFieldValueState.copy(text = text) else textFieldValueState

    // autoFocus asks for focus once the field is shown
    LaunchedEffect(autoFocus) { if (autoFocus) focusRequester.requestFocus() }

    // label resolves the resource only when labelRes is non-null; otherwise orEmpty falls back to
    // an empty string.
    AxsCustomOutlinedInputField(
        text = textFieldValue,
        modifier = modifier,
        textFieldModifier = textModifier,
        label = labelRes?.let { stringResource(id = it) }.orEmpty(),
        placeholder = placeholder,
        enabled = enabled,
        bringIntoViewRequester = bringIntoViewRequester,
        supportingText = supportingText,
        containerColor = containerColor,
        singleLine = singleLine,
        errorMessage = helperText,
        readOnly = readOnly,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        isError = isError,
        focusRequester = focusRequester,
        color = textColor,
        visualTransformation = visualTransformation,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        onValueChange =
            remember(onValueChange) {
                {
                    // The full edit is stored first so the next composition keeps its selection;
                    // only then does the text go to the caller. The lambda is remembered per
                    // onValueChange instance.
                    textFieldValueState = it
                    onValueChange(it.text)
                }
            }
    )
}

// An outlined field that looks like a text input but takes no input itself: a click
// overlay covers it, with an optional sticky caption, a label-as-placeholder and an error line.
@Composable
fun  AxsClickableOutlinedField(
    text: String,
    modifier: Modifier = Modifier,
    fieldModifier: Modifier = Modifier,
    label: String = "",
    placeholder: String = "",
    singleLine: Boolean = true,
    bringIntoViewRequester: BringIntoViewRequester? = null,
    stickyCaptionText: String? = null,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    isError: Boolean = false,
    errorText: String? = null,
    isPassword: Boolean = false,
    focusRequester:FocusRequester = FocusRequester(),
    accentColor: Color? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    onClick :() -> Unit = {},
    onValueChange: (String) -> Unit = {}
) {

    // Theme values are read once per composition and reused by the colours, the caption and the
    // error row below.
    val colorScheme = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography
    // Starts false, which masks a password field and selects the VisibilityOff icon.
    var isPasswordVisible by remember { mutableStateOf(false) }
    // Set by the field's focus listener. It drives the caption colour, the label-as-placeholder
    // overlay and the label style.
    var isFocused by remember { mutableStateOf(false) }
    // Holds the last value reported by the OutlinedTextField, seeded with the initial text and the
    // cursor at 0.
    var textFieldValue by remember { mutableStateOf(TextFieldValue(text, selection = TextRange.Zero)) }
    // Measured height of the text field in dp, written by onSizeChanged and used to size the click
    // overlay. It stays 0.dp until the first size report, so the overlay has no height before
    // then.
    var height by remember { mutableStateOf(0.dp) }
    // Always create interactionSource
    val interactionSource = remember { MutableInteractionSource() }
    // Scope for the delayed bring-into-view request launched on focus. It is cancelled when this
    // composable leaves the composition.
    val scope = rememberCoroutineScope()
    // The OutlinedTextField below is always disabled, so the disabled entries here paint its
    // border, icons, text and label in the normal state. accentColor, when given, overrides the
    // leading icon colour. Password fields keep the ambient content colour for the trailing icon.
    val colors = OutlinedTextFieldDefaults.colors(
        focusedBorderColor = colorScheme.primaryContainer,
        errorBorderColor = colorScheme.error,
        errorLeadingIconColor = colorScheme.error,
        errorLabelColor = colorScheme.error,
        disabledLeadingIconColor = accentColor ?: AxsColors.themeColor(inputFieldColorLight2, inputFieldColorDark2),
        disabledTrailingIconColor = if(isPassword){ LocalContentColor.current } else {AxsColors.themeColor(inputFieldColorLight3, inputFieldColorDark3)},
        errorTrailingIconColor = AxsColors.themeColor(inputFieldColorLight4, inputFieldColorDark4),
        disabledBorderColor = AxsColors.themeColor(inputFieldColorLight1, inputFieldColorDark1),
        disabledTextColor = colorScheme.onSurface,
        focusedLabelColor = colorScheme.primaryContainer,
        disabledLabelColor = colorScheme.onBackground
    )

    // A caller's trailingIcon always wins. Otherwise a password field gets the visibility icon,
    // and any other field gets no trailing slot.
    val newTrailingIcon : @Composable (() -> Unit)? = trailingIcon ?: if(isPassword){
        // The icon is picked here, outside the slot lambda, from the current isPasswordVisible
        // value.
        val icon = if (isPasswordVisible) {
            Icons.Filled.Visibility
        } else {
            Icons.Filled.VisibilityOff
        }
        @Composable {
            PasswordVisibilityIcon(
                isPasswordVisible = isPasswordVisible,
                icon = icon
            )
        }
    }else { null}

    // True only while there is no text and no focus. It makes the label use
    // AxsInputFieldDefaults.labelTextStyle instead of bodySmall.
    val showPlaceholder = text.isEmpty() && !isFocused
    // Sync local value WITHOUT moving cursor
    val fieldValue = if (text != textFieldValue.text) {
        textFieldValue.copy(text = text)
    } else {
        textFieldValue
    }

    val shape = RoundedCornerShape(4.dp)


    // Masking applies only while a password is hidden. For a password field, a caller's custom
    // transformation takes effect only while the password is visible.
    val appliedVisualTransformation = if (isPassword && !isPasswordVisible) {
        PasswordVisualTransformation()
    } else {
        visualTransformation
    }

    // Density converts the pixel height from onSizeChanged into dp; for example, 168px at density
    // 3 gives 56.dp.
    val density = LocalDensity.current
    // The caller's fieldModifier is applied after the internal focus listener, size listener and
    // focusRequester. The optional bring-into-view listener is appended last.
    val textFieldModifier = Modifier
        .onFocusChanged { focusState -> isFocused = focusState.isFocused }
        .onSizeChanged { height = with(density) { it.height.toDp() } }
        .focusRequester(focusRequester)
        .fillMaxWidth()
        .then(fieldModifier)
        .let {
            // The second focus listener is added only when a requester is given; without one, the
            // chain is returned unchanged.
            if(bringIntoViewRequester != null){
                it.onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        // Each gain of focus launches a new coroutine that waits 200 ms and then
                        // asks the requester to scroll the field into view. Losing focus does
                        // nothing.
                        scope.launch {
                            delay(200)
                            bringIntoViewRequester.bringIntoView()
                        }
                    }
                }
            }else{
                it
            }
        }


    // A Box stacks the caption, label overlay, text field and click overlay, and the optional
    // error row follows beneath it.
    Column(modifier = modifier) {
        // Children align to the top start and are drawn in order, so the last child, the click
        // Box, lies over the text field. The click Box takes the measured height, and its top 8dp
        // is padding outside the clickable area: for a 56dp field, taps register in a 48dp strip
        // starting 8dp down. zIndex reorders only the caption and the label overlay.
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {

            // With a caption, the OutlinedTextField's own label is blanked, and the label moves
            // into the italic overlay below.
            if(stickyCaptionText != null) {
                // Permanent caption that stays at the top left corner, floating over the border:
                // red in error state, primary container when focused, caption grey otherwise.

                Text(
                    text = stickyCaptionText,
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .background(containerColor)
                        .padding(horizontal = 4.dp, vertical = 1.dp) // Smaller padding
                        .zIndex(1f),// keeps the caption above the border
                    color =
                        if(isError){
                            colorScheme.error
                        }
                        else {
                                if(isFocused) {
                                    colorScheme.primaryContainer
                                }else{
                                    AxsColors.themeColor(captionColorLight, captionColorDark)
                                }

                        },
                    style = typography.bodySmall
                )

                // The label is blanked while a caption is shown, so it appears here instead
                // as placeholder text while the field is unfocused and empty
                if (!isFocused && text.isEmpty()) {
                    // zIndex -999 draws this text beneath the other Box children. It is vertically
                    // centred in the Box and then moved 4dp down.
                    Text(
                        text = label,
                        modifier = Modifier
                            .padding(start = 16.dp) // Adjust padding to align with the TextField's text
                            .offset(y = 4.dp)

                            .align(Alignment.CenterStart) // Vertically centred over the TextField's text
                            .background(containerColor)
                            .zIndex(-999f),
                        style = typography.bodyMedium, // Use a similar style to the TextField placeholder
                        fontStyle = FontStyle.Italic
                    )
                }
            }

            // The underlying OutlinedTextField, disabled so it never takes input itself
            OutlinedTextField(
                value = fieldValue,
                onValueChange = {
                    textFieldValue = it
                    onValueChange(it.text) // raw text only
                },
                label =
                {
                    Text(if(stickyCaptionText != null) { "" } else { label},
                        color = LocalContentColor.current,
                        style = if (showPlaceholder) { AxsInputFieldDefaults.labelTextStyle } else{ typography.bodySmall })
                             },
                placeholder = { PlaceholderText(text = placeholder) },
                leadingIcon = leadingIcon,
                trailingIcon = newTrailingIcon,
                isError = isError,
                enabled = false,  // <-- keep disabled
                readOnly = true, // important: blocks input completely
                visualTransformation = appliedVisualTransformation,
                singleLine = singleLine,
                modifier = textFieldModifier,
                interactionSource = interactionSource,
                shape = shape,
                        colors = colors
            )
              // And here we put clickable box over it
            Box(modifier = Modifier
                .height(height)
                .fillMaxWidth()

                .padding(top = 8.dp)
                .clickable { onClick() })
        }

        // The error row needs both isError and a non-blank errorText. An error with null or blank
        // text shows only the field's error colours.
        if (isError) {
            // isNullOrBlank also smart-casts errorText to a non-null String for the Text below.
            if(!errorText.isNullOrBlank()) {
                Row(
                    modifier = Modifier.padding(top = 4.dp),          // spacing between field & error
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The 4dp end padding sits inside the 16dp size, which leaves a 12dp glyph
                    // plus the gap before the text.
                    Icon(
                        imageVector = Icons.Outlined.ErrorOutline,
                        contentDescription = "",
                        modifier = Modifier
                            .size(16.dp)
                            .padding(end = 4.dp),
                        tint = colorScheme.error
                    )

                    Text(
                        text = errorText,
                        color = colorScheme.error,
                        style = typography.bodySmall.copy(fontSize = 12.sp)
                    )
                }
            }
        }
    }
}

// Icon of the visibility toggle shown in password fields.
@Composable
private fun PasswordVisibilityIcon(isPasswordVisible: Boolean, icon: ImageVector) {
    // The content description switches between hide and show wording to match the state the chosen
    // icon reflects.
    Icon(
        imageVector = icon,
        contentDescription = if (isPasswordVisible) "Hide password" else "Show password",
    )
}

/**
 * Fills the OutlinedTextField placeholder slot in bodyMedium.
 */
@Composable
private fun PlaceholderText(text: String) {
    Text(text = text, style = MaterialTheme.typography.bodyMedium)
}

// Light/dark colour pairs of the clickable field: border, leading icon, trailing icon, error icon.
private val inputFieldColorLight1: AxsColors.(ColorScheme) -> Color = { it.outline }
/**
 * Border pair: outline in light and outlineVariant in dark. It is used as disabledBorderColor,
 * which paints the always-disabled clickable field.
 */
private val inputFieldColorDark1: AxsColors.(ColorScheme) -> Color = { it.outlineVariant }
/**
 * Leading icon pair, used only when accentColor is null.
 */
private val inputFieldColorLight2: AxsColors.(ColorScheme) -> Color = { it.primary }
private val inputFieldColorDark2: AxsColors.(ColorScheme) -> Color = { it.onSurface }
/**
 * Trailing icon pair for non-password fields; password fields use LocalContentColor instead.
 */
private val inputFieldColorLight3: AxsColors.(ColorScheme) -> Color = { it.outline }
private val inputFieldColorDark3: AxsColors.(ColorScheme) -> Color = { it.outlineVariant }
/**
 * Pair for the trailing icon in the error state.
 */
private val inputFieldColorLight4: AxsColors.(ColorScheme) -> Color = { it.onSurface }
private val inputFieldColorDark4: AxsColors.(ColorScheme) -> Color = { it.onSurfaceVariant }
/**
 * Caption pair, used for the sticky caption when the field is neither in error nor focused.
 */
private val captionColorLight: AxsColors.(ColorScheme) -> Color = { it.onSurface }
private val captionColorDark: AxsColors.(ColorScheme) -> Color = { it.onSurfaceVariant }

/** Icons the input fields put in their trailing slot. */
object AxsOutlinedInputField {
    /**
     * Trailing-slot icons exposed as properties with composable getters.
     */
    object TrailingComposableIcon {
        /**
         * Typed Unit because reading the property inside a composable emits the Icon; each read
         * emits another icon. A null content description marks the icon as decorative for
         * accessibility services.
         */
        val Time: Unit
            @Composable get() = Icon(imageVector = Icons.Outlined.Schedule, contentDescription = null)
        val Date: Unit
            @Composable get() = Icon(imageVector = Icons.Outlined.DateRange, contentDescription = null)
    }
}

/** The payment form's field: [value] with its label, placeholder, supporting text and icons. */
@Composable
fun AxsOutlinedInputField(
    value: String,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    label: String = "",
    enabled: Boolean = true,
    supportingText: String? = null,
    isError: Boolean = false,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    onValueChange: (String) -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions? = null,
) = AxsOutlinedInputField(
    text = value,
    modifier = modifier,
    label = label,
    placeholder = placeholder,
    enabled = enabled,
    supportingText = supportingText,
    isError = isError,
    options = keyboardOptions,
    actions = keyboardActions,
    prefix = leadingIcon,
    suffix = trailingIcon,
    onValueChange = onValueChange,
)

/** A labelled field whose edits go to [onChange]. */
@Composable
fun AxsOutlinedInputField(
    text: String,
    label: String,
    modifier: Modifier = Modifier,
    onChange: (String) -> Unit,
) = AxsOutlinedInputField(text = text, modifier = modifier, label = label, isError = false, onValueChange = onChange)

/** A read-only field showing [value] that reports taps to [onClick]. */
@Composable
fun AxsClickableOutlinedField(
    value: String,
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) = AxsClickableOutlinedField(text = value, modifier = modifier, label = label, onClick = onClick)

/** The transfer recipient's field: label from [labelRes], [errorMessage] shown while [isError]. */
@Composable
fun AxsOutlinedInputField(
    text: String,
    modifier: Modifier,
    fieldModifier: Modifier,
    @StringRes labelRes: Int,
    keyboardOptions: KeyboardOptions,
    isError: Boolean = false,
    errorMessage: String? = null,
    onValueChange: (String) -> Unit,
) = AxsOutlinedInputField(
    text = text,
    modifier = modifier,
    fieldModifier = fieldModifier,
    labelRes = labelRes,
    isError = isError,
    supportingText = errorMessage.takeIf { isError },
    options = keyboardOptions,
    onValueChange = onValueChange,
)
