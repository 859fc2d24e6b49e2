/*
 * Renders a bordered phone-number row made of a country picker, a vertical divider and a text
 * field that passes on only digits. Two remembered flags track focus on the picker and on the text
 * field separately. When either is focused, the row border and the divider both switch to the
 * focused width and color. Choosing a country is left to `openCountriesDialog`. The caller owns
 * the number: it gets the filtered text through `changePhone` and must pass it back as
 * `changedPhoneNumber` for the field to show it.
 */
package com.belrelia.sdk.ui.widgets.country

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.models.Country
import com.belrelia.sdk.ui.widgets.inputs.AxsClearIcon

@Composable
fun AxsPhoneNumberInput(
    country: Country?,
    changedPhoneNumber: String?,
    modifier: Modifier = Modifier,
    showDialogButton: Boolean = false,
    textFieldModifier: Modifier = Modifier,
    enabled: Boolean = true,
    openCountriesDialog: () -> Unit,
    changePhone: (String) -> Unit,
    placeholder: @Composable (() -> Unit)? = {},
    keyboardActions: KeyboardActions = KeyboardActions(),
) {
    // Only the text field's `onFocusChanged` sets this. The picker's focus is kept in its own flag
    // so that each child can light up the shared border.
    val isFocused = remember {
        mutableStateOf(false)
    }
    val isCountryPickerFocused = remember {
        mutableStateOf(false)
    }

    // The same width and color go to both the outer border and the divider, so the row always
    // highlights as one unit.
    val borderWidth = if (isFocused.value || isCountryPickerFocused.value) {
        AxsPhoneNumberInputDefaults.borderWidthFocused
    } else {
        AxsPhoneNumberInputDefaults.borderWidth
    }

    val borderColor = if (isFocused.value || isCountryPickerFocused.value) {
        AxsPhoneNumberInputDefaults.borderColorFocused
    } else {
        AxsPhoneNumberInputDefaults.borderColor
    }

    val focusRequester = remember { FocusRequester() }

    // The caller's modifier comes after `fillMaxWidth`, so it can still narrow or pad the row.
    // Intrinsic minimum height fixes the row to its tallest child, which gives the divider's
    // `fillMaxHeight` a bounded height to fill.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
            .height(IntrinsicSize.Min)
            .border(
                width = borderWidth,
                color = borderColor,
                shape = RoundedCornerShape(4.dp),
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The picker has a fixed height of 56dp. Its focus changes feed `isCountryPickerFocused`,
        // which highlights the row even when the text field is not focused.
        AxsCountryPicker(
            modifier = Modifier
                .height(56.dp)
                .padding(horizontal = 16.dp)
                .onFocusChanged {
                    isCountryPickerFocused.value = it.isFocused
                },
            country = country,
            enabled = enabled,
            onClick = openCountriesDialog,
        )
        VerticalDivider(
            modifier = Modifier
                .fillMaxHeight(),
            thickness = borderWidth,
            color = borderColor
        )
        // A null number is shown as an empty field.
        TextField(
            value = changedPhoneNumber ?: "",
            // Only digits are passed on to the caller.
            onValueChange = remember(changePhone) {
                {
                    // Every non-digit character is dropped, so typing "+1 (555)" reaches the
                    // caller as "1555". Because the field is controlled, nothing changes on screen
                    // until the caller stores this value and recomposes. `remember(changePhone)`
                    // keeps the same lambda until a different callback is passed in.
                    changePhone(
                        it.filter { char ->
                            char.isDigit()
                        }
                    )
                }
            },
            modifier = Modifier
                .weight(1f)
                .onFocusChanged {
                    // This flag drives the focused border while the cursor is in the number field.
                    isFocused.value = it.isFocused
                }
                .focusRequester(focusRequester)
                .then(textFieldModifier),
            enabled = enabled,
            readOnly = false,
            placeholder = placeholder,
            trailingIcon = if (showDialogButton && !changedPhoneNumber.isNullOrEmpty()) {
                {
                    // The clear icon appears only when `showDialogButton` is true and the number
                    // is non-empty. Tapping it sends an empty string through the same
                    // `changePhone` callback.
                    AxsClearIcon(clear = {
                        changePhone("")
                    })
                }
            } else null,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Phone,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = keyboardActions,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                cursorColor = MaterialTheme.colorScheme.primaryContainer,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent,
            )
        )
    }
}
