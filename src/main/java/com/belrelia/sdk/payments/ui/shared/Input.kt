/*
 * Builds shared Compose form pieces for payment screens: a titled section wrapper, outlined text
 * inputs and a clickable date field, with the input fields taking their label text from
 * getRequiredLabel. Overloads that take a resource id resolve it with stringResource and delegate
 * to the String-label versions. InputField keeps its own focus flag in remembered state and passes
 * it into the label choice, so the marker goes away while the field has focus. DateInputField has
 * no focus tracking, so its marker depends only on whether the value is blank.
 */
package com.belrelia.sdk.payments.ui.shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.payments.R
import com.belrelia.sdk.ui.widgets.inputs.AxsClickableOutlinedField
import com.belrelia.sdk.ui.widgets.inputs.AxsOutlinedInputField

/**
 * Lays out a row with the title at the start and the trailing content at the far end, then places
 * the content below. Everything sits inside 16dp horizontal padding.
 */
@Composable
internal fun InputSection(
    title: String,
    trailing: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 24.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Heading semantics let screen readers jump between section titles.
            Text(
                modifier = Modifier.semantics { this.heading() },
                text = title,
                style = MaterialTheme.typography.titleMedium,
            )
            // Weight 1f makes the spacer take all leftover row width, which pushes trailing to the
            // end edge.
            Spacer(modifier = Modifier.weight(1f))
            trailing()
        }
        content()
    }
}

@Composable
fun InputField(
    text: String,
    labelRes: Int,
    modifier: Modifier = Modifier,
    disabled: Boolean = false,
    placeholder: String? = null,
    isRequired: Boolean? = true,
    leadingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    supportingText: String? = null,
    onValueChanged: (String) -> Unit,
    trailingIcon: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    keyboardActions: KeyboardActions = KeyboardActions(),
) {
    InputField(
        text, stringResource(labelRes), modifier,
        disabled, placeholder, isRequired,
        leadingIcon, isError, supportingText, onValueChanged, trailingIcon,
        keyboardOptions, keyboardActions,
    )
}

@Composable
fun InputField(
    text: String,
    label: String,
    modifier: Modifier = Modifier,
    disabled: Boolean = false,
    placeholder: String? = null,
    isRequired: Boolean? = true,
    leadingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    supportingText: String? = null,
    onValueChanged: (String) -> Unit,
    trailingIcon: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    keyboardActions: KeyboardActions = KeyboardActions(),
) {
    // Starts as false, so an empty field shows the marker on its first composition until it gains
    // focus.
    val focused = remember { mutableStateOf(false) }
    // A null isRequired means no marker, and the label is used unchanged. True or false picks the
    // required or optional format.
    val required: String = with(isRequired) {
        if (this != null) {
            getRequiredLabel(
                text,
                focused.value,
                this,
                label,
            )
        } else {
            label
        }
    }

    AxsOutlinedInputField(
        text = text,
        modifier = Modifier.onFocusChanged {
            focused.value = it.isFocused
        }.then(modifier),
        placeholder = placeholder ?: "",
        label = required,
        enabled = !disabled,
        supportingText = supportingText,
        isError = isError,
        prefix = leadingIcon,
        suffix = trailingIcon,
        onValueChange = onValueChanged,
        options = keyboardOptions,
        actions = keyboardActions,
    )
}

@Composable
fun DateInputField(
    labelRes: Int,
    expiration: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    DateInputField(
        stringResource(labelRes), expiration,
        modifier, onClick,
    )
}

@Composable
fun DateInputField(
    label: String,
    expiration: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // Relies on the defaults: it is always treated as required and never focused, so the required
    // marker shows exactly while expiration is blank.
    val required = getRequiredLabel(expiration, label = label)

    AxsClickableOutlinedField(
        text = expiration,
        label = required,
        modifier = modifier.clearAndSetSemantics {
            this.contentDescription = "$required $expiration"
            this.role = Role.Button
        },
        onClick = onClick,
    )
}

@Composable
fun getRequiredLabel(value: String, isFocused: Boolean = false, isRequired: Boolean = true, labelRes: Int) =
    getRequiredLabel(value, isFocused, isRequired, stringResource(labelRes))

// The required/optional marker is shown only while the value is blank and the field is not focused.
@Composable
fun getRequiredLabel(value: String, isFocused: Boolean = false, isRequired: Boolean = true, label: String): String {
    // Both format strings receive the label as their argument.
    val options = if (isRequired) {
        stringResource(R.string.axs_shared_payments_field_required_format, label)
    } else {
        stringResource(R.string.axs_shared_payments_field_optional_format, label)
    }
    // A whitespace-only value counts as blank. Value "  " while unfocused returns the formatted
    // marker, while value "abc" or any focused state returns the plain label.
    return if (value.isBlank() && !isFocused) options else label
}
