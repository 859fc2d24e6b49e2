package com.belrelia.sdk.ui.widgets.inputs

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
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

    val colorScheme = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography
    var isPasswordVisible by remember { mutableStateOf(false) }
    var isFocused by remember { mutableStateOf(false) }
    // Seeded from the first `text` only, with the cursor at the start. Later changes from the
    // caller arrive through the sync below, not through this remember.
    var textFieldValue by remember { mutableStateOf(TextFieldValue(text, selection = TextRange.Zero)) }
    // Measured size of the field, used to size the click overlay. It is 0.dp until the first
    // onSizeChanged, so the overlay catches no clicks in the first frame.
    var height by remember { mutableStateOf(0.dp) }
    // Always create interactionSource
    val interactionSource = remember { MutableInteractionSource() }
    val scope = rememberCoroutineScope()
    // The field is always created with enabled = false, so the disabled* entries are the colours
    // actually shown. The focused* entries only apply if focus reaches the field through
    // focusRequester.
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

    // A caller-supplied trailingIcon always wins. The visibility toggle is added only when
    // isPassword is true and no trailingIcon was given.
    val newTrailingIcon : @Composable (() -> Unit)? = trailingIcon ?: if(isPassword){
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

    // Uses the caller's `text`, not fieldValue, so this agrees with the caption branch below.
    val showPlaceholder = text.isEmpty() && !isFocused
    // Sync local value WITHOUT moving cursor
    val fieldValue = if (text != textFieldValue.text) {
        textFieldValue.copy(text = text)
    } else {
        textFieldValue
    }

    val shape = RoundedCornerShape(4.dp)


    // While a password is hidden, masking replaces any caller transformation. Once it is shown,
    // the caller's visualTransformation applies.
    val visualTransformation2 = if (isPassword && !isPasswordVisible) {
        PasswordVisualTransformation()
    } else {
        visualTransformation
    }

    val density = LocalDensity.current
    // isFocused is set here and drives the placeholder, label style and caption colour.
    // fieldModifier comes after the built-in modifiers.
    val modifier9 = Modifier
        .onFocusChanged { focusState -> isFocused = focusState.isFocused }
        .onSizeChanged
        { height = with(density) { it.height.toDp() } }
        .focusRequester(focusRequester)
        .fillMaxWidth()
        .then(fieldModifier)
        .let {
            // Only gaining focus triggers a request. Each gain launches its own coroutine in the
            // composition scope, which is cancelled if the field leaves composition.
            if(bringIntoViewRequester != null){
                it.onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        scope.launch {
                            // The request waits 200 ms after focus before scrolling the field into
                            // view.
                            delay(200)
                            bringIntoViewRequester.bringIntoView()
                        }
                    }
                }
            }else{
                it
            }
        }


    Column(modifier = modifier) {
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {

            // With a caption, the floating label is replaced by the caption plus the italic label
            // placeholder below.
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
                                // Error colour takes precedence over focus colour, and focus
                                // colour over the themed caption grey.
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
                    // The negative zIndex draws this text beneath the text field in the Box. It is
                    // removed as soon as the field gains focus or has text.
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
                visualTransformation = visualTransformation2,
                singleLine = singleLine,
                modifier = modifier9,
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

        // isError alone only recolours the field. This row appears only when errorText is also
        // non-blank.
        if (isError) {
            if(!errorText.isNullOrBlank()) {
                Row(
                    modifier = Modifier.padding(top = 4.dp),          // spacing between field & error
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Icon(
                        imageVector = Icons.Outlined.ErrorOutline,
                        contentDescription = "",
                        modifier = Modifier
                            .size(16.dp)
                            .padding(end = 4.dp),
                        tint = colorScheme.error
                    )

                    // The font size is fixed at 12.sp regardless of the theme's bodySmall size.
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
