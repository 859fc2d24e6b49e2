/*
 * Draws an entry field for a fixed-length numeric code, with one single-character outlined text
 * field per character of `code`, where a whitespace character marks an empty slot. The caller owns
 * the code string: every edit builds a new string with `replaceRange` on one slot and hands it
 * back through `onValueChanged`, then the caller recomposes with the new value. Per-slot selection
 * is kept in a remembered state list so a focused slot shows its digit selected. Focus moves
 * between slots through the shared `FocusManager`: right after a digit key, back on backspace in
 * an empty slot. An error icon and message appear under the row when an error is flagged.
 */
package com.belrelia.sdk.ui.widgets.inputs

import android.text.TextUtils
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview

@Composable
fun AxsCodeInputField(
    code: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    errorMessage: String? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    onValueChanged: (String) -> Unit
) {
    val colorScheme = MaterialTheme.colorScheme
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }

    // One selection per slot, remembered across recompositions and sized from the code length at
    // first composition, so indexing by slot assumes `code` keeps that length.
    val selectionMap = remember { List(code.length) { TextRange.Zero }.toMutableStateList() }
    val codeLength = code.length

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            code.forEachIndexed { index, digit ->
                // A whitespace marks an empty digit and is shown as empty text
                val displayedDigit = if (digit.isWhitespace()) "" else digit.toString()

                val value = TextFieldValue(
                    text = displayedDigit,
                    selection = selectionMap[index]
                )

                // Only the first slot gets the requester, which the launched effect below uses for
                // initial focus.
                val focusModifier = if (index < 1) {
                    Modifier.focusRequester(focusRequester)
                } else {
                    Modifier
                }

                // Each slot's callbacks close over its own `index` and `digit`, so every edit
                // touches exactly one character of `code`.
                DigitInput(
                    value = value,
                    modifier = focusModifier,
                    onBackspaceEvent = {
                        if (digit.isDigit()) {
                            // A single-character range, so the slot is blanked to a space and the
                            // string length is unchanged.
                            val emptyDigitIndex = index..index

                            // Just remove current digit if it's not empty
                            onValueChanged(code.replaceRange(emptyDigitIndex, " "))
                            // The slot is now empty, so a collapsed selection at the start
                            // replaces the whole-digit highlight.
                            selectionMap[index] = TextRange.Zero
                        } else if (index > 0) {
                            // Move focus to the previous digit
                            focusManager.moveFocus(FocusDirection.Previous)

                            // An already empty slot has no text to delete and produces no value
                            // change, so the key event is what clears the slot before it. For
                            // example, backspace in slot 2 of "12  " gives "1   ".
                            val previousDigitIndex = (index - 1)
                            // `until` excludes `index`, so this covers only the previous
                            // character.
                            val previousDigitRange = previousDigitIndex until index

                            onValueChanged(code.replaceRange(previousDigitRange, " "))
                            selectionMap[previousDigitIndex] = TextRange.Zero
                        }
                    },
                    onNumberPressEvent = {
                        focusManager.moveFocus(FocusDirection.Right)
                    },
                    onFocusChanged = { isFocused ->
                        selectionMap[index] = TextRange(0, if (isFocused) 1 else 0)
                    },
                    onValueChanged = { newValue ->
                        if (newValue.text != code[index].toString() &&
                            newValue.text.isNotBlank() &&
                            TextUtils.isDigitsOnly(newValue.text)
                        ) {
                            val currentPinRange = index..index
                            // Takes the character just before the cursor as the newly typed one.
                            // With "5" held and the cursor after it, typing 7 gives "57" with the
                            // selection end at 2, so index 1 gives "7". With the cursor before it,
                            // "75" has its end at 1, so index 0 gives "7". If there is no such
                            // character, the first character is used.
                            val typedDigit = newValue.text.getOrNull(newValue.selection.end - 1)?.toString()
                                ?: newValue.text.take(1)
                            onValueChanged(
                                code.replaceRange(
                                    currentPinRange,
                                    if (typedDigit.isBlank()) " " else typedDigit
                                ).toString()
                            )
                        }
                    },
                    isError = isError,
                    enabled = enabled,
                    readOnly = readOnly,
                    options = KeyboardOptions(
                        keyboardType = KeyboardType.NumberPassword,
                        imeAction = if (index < codeLength - 1) {
                            // Every slot except the last offers Next, which moves focus right, and
                            // the last offers Done, which hides the keyboard.
                            ImeAction.Next
                        } else {
                            ImeAction.Done
                        }
                    ),
                )
            }
        }
        // The message row needs both the error flag and a non-blank message; with `isError` alone,
        // only the field borders change.
        if (isError && !errorMessage.isNullOrBlank()) {
            Row(
                modifier = Modifier.padding(top = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons.Outlined.ErrorOutline,
                    contentDescription = "",
                    modifier = Modifier
                        .size(16.dp)
                        .padding(end = 4.dp),
                    tint = colorScheme.error,
                )
                Text(
                    text = errorMessage,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp),
                )
            }
        }
    }
    // Keyed on `Unit`, so this runs once when the field enters composition, and it grabs focus
    // only if the first slot is still empty.
    LaunchedEffect(Unit) {
        if (code[0].isWhitespace()) {
            focusRequester.requestFocus()
        }
    }
}

/**
 * Renders one slot as a 44dp outlined text field with hidden cursor and selection handle, so the
 * digit reads as a box rather than an editable line. Hardware key-down events for backspace and
 * the digit keys are passed to the caller's callbacks. The event is not consumed, so the text
 * field still processes the key normally. Keyboard actions use the injected `FocusManager`: Done
 * hides the keyboard and clears focus, and Next moves focus right.
 */
@Composable
private fun DigitInput(
    value: TextFieldValue,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isError: Boolean = false,
    readOnly: Boolean = false,
    options: KeyboardOptions = KeyboardOptions.Default,
    focusManager: FocusManager = LocalFocusManager.current,
    onBackspaceEvent: () -> Unit = {},
    onNumberPressEvent: () -> Unit = {},
    onFocusChanged: (Boolean) -> Unit = {},
    onValueChanged: (TextFieldValue) -> Unit,
) {
    val colorScheme = MaterialTheme.colorScheme
    val interactionSource = remember { MutableInteractionSource() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // A transparent handle plus a faint tinted background makes the whole-digit selection look
    // like a highlight instead of an editing cursor.
    val customTextSelectionColors = TextSelectionColors(
        handleColor = Color.Transparent, // Empty cursor-like handle
        backgroundColor = colorScheme.primaryContainer.copy(alpha = 0.25f) // Background (highlight) color
    )
    val inputFieldColors = OutlinedTextFieldDefaults.colors(
        cursorColor = Color.Transparent,
        errorCursorColor = Color.Transparent,
        focusedBorderColor = colorScheme.primaryContainer,
        unfocusedBorderColor = LocalContentColor.current.copy(alpha = 0.25f),
        errorBorderColor = colorScheme.error,
        errorLabelColor = colorScheme.error,
    )
    CompositionLocalProvider(LocalTextSelectionColors provides customTextSelectionColors) {
        // Blank text is shown as empty, so a space slot renders with no character.
        val newValue = if (value.text.isBlank()) {
            value.copy(text = "")
        } else {
            value
        }

        OutlinedTextField(
            value = newValue,
            onValueChange = onValueChanged,
            modifier = Modifier
                .width(44.dp)
                .onFocusChanged { focusState ->
                    onFocusChanged(focusState.isFocused)
                }
                .onKeyEvent { event ->
                    val numberKeys = setOf(
                        Key.Zero,
                        Key.One,
                        Key.Two,
                        Key.Three,
                        Key.Four,
                        Key.Five,
                        Key.Six,
                        Key.Seven,
                        Key.Eight,
                        Key.Nine,
                    )
                    // Only key down triggers these callbacks, so each press is handled once.
                    if (event.type == KeyEventType.KeyDown) {
                        // `when` ignores every other key, so only backspace and 0 to 9 reach the
                        // callbacks.
                        when (event.key) {
                            Key.Backspace -> onBackspaceEvent()
                            in numberKeys -> onNumberPressEvent()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the text field still applies
                    // the typed digit or deletion itself.
                    false
                }
                .then(modifier),
            enabled = enabled,
            readOnly = readOnly,
            isError = isError,
            keyboardOptions = options,
            keyboardActions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                },
                onNext = {
                    focusManager.moveFocus(FocusDirection.Right)
                }
            ),
            singleLine = true,
            interactionSource = interactionSource,
            shape = RoundedCornerShape(4.dp),
            colors = inputFieldColors
        )
    }
}

@Preview
@Composable
private fun PreviewLightCodeInput() = AxsThemePreview {
    // "12  " is a four-slot code with the first two slots filled and the last two empty.
    AxsCodeInputField(
        code = "12  ",
        onValueChanged = { _ -> }
    )
}

@Preview
@Composable
private fun PreviewDarkCodeInput() = AxsThemePreview(
    darkTheme = true,
    background = AxsColors.Blue700,
) {
    // The same four-slot sample, on the dark theme with a blue background.
    AxsCodeInputField(
        code = "12  ",
        onValueChanged = { _ -> }
    )
}

@Preview
@Composable
private fun PreviewErrorCodeInput() = AxsThemePreview {
    // Sets the error flag but no message, so only the error border styling shows and the message
    // row stays hidden.
    AxsCodeInputField(
        code = "12  ",
        isError = true,
        onValueChanged = { _ -> }
    )
}
