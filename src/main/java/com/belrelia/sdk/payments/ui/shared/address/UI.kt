/*
 * Builds the billing-address form as Compose UI from an AddressInputState and reports every edit
 * as an AddressEvent through a callback, so the caller owns the state. BillingAddressDataInput
 * fills in one composable slot for each field: country, two address lines, city, state and postal
 * code. BillingAddressDetailsScaffold decides which of those slots appear and in what order for
 * the selected country code. The last field in that order gets the Done keyboard action and the
 * others get Next.
 */
package com.belrelia.sdk.payments.ui.shared.address

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.payments.R
import com.belrelia.sdk.payments.ui.shared.InputField
import com.belrelia.sdk.payments.ui.shared.getRequiredLabel
import com.belrelia.sdk.shared.models.AXSCountry
import com.belrelia.sdk.ui.modifiers.sensitiveData
import com.belrelia.sdk.ui.widgets.inputs.AxsDropdownMenu
import com.belrelia.sdk.ui.widgets.inputs.AxsInputFieldDefaults

/**
 * Stateless form body: values come from input, and each change is sent as an AddressEvent instead
 * of being stored here. editable = false disables every field and dropdown. wrongZipCode marks
 * only the postal code field as an error.
 */
@Composable
internal fun BillingAddressDataInput(
    availableCountries: List<AXSCountry>,
    input: AddressInputState,
    modifier: Modifier = Modifier,
    editable: Boolean = true,
    wrongZipCode: Boolean = false,
    sendEvent: (AddressEvent) -> Unit,
) {

    // A null country leaves the country dropdown with no selected label and makes the scaffold use
    // its default field order.
    val selectedCountry = input.country

    // The postal code slot shows the zip validation message only while wrongZipCode is true,
    // because takeIf yields null otherwise. The country slot ignores the action it is given.
    BillingAddressDetailsScaffold(
        modifier = modifier,
        selectedCountry = input.country,
        countryContent = {
            AxsDropdownMenu(
                items = availableCountries,
                selectedItem = selectedCountry?.label,
                modifier = Modifier.sensitiveData(),
                label = stringResource(R.string.axs_add_payment_method_field_country),
                labelTextStyle = AxsInputFieldDefaults.labelTextStyle,
                editable = editable,
                onItemClick = { country ->
                    sendEvent(AddressEvent.ChangeCountry(country))
                }
            ) { country ->
                Text(text = country.label)
            }
        },
        address1Content = { imeAction ->
            InputField(
                text = input.address1,
                labelRes = R.string.axs_add_payment_method_field_address1,
                modifier = Modifier.sensitiveData(),
                disabled = !editable,
                onValueChanged = { value ->
                    sendEvent(AddressEvent.ChangeAddress1(value))
                },
                keyboardOptions = KeyboardOptions(
                    imeAction = imeAction,
                ),
            )
        },
        address2Content = { imeAction ->
            InputField(
                text = input.address2,
                labelRes = R.string.axs_add_payment_method_field_address2,
                modifier = Modifier.sensitiveData(),
                disabled = !editable,
                isRequired = false,
                onValueChanged = { value ->
                    sendEvent(AddressEvent.ChangeAddress2(value))
                },
                keyboardOptions = KeyboardOptions(
                    imeAction = imeAction,
                )
            )
        },
        cityContent = { imeAction ->
            InputField(
                text = input.city,
                labelRes = R.string.axs_add_payment_method_field_city,
                modifier = Modifier.sensitiveData(),
                disabled = !editable,
                onValueChanged = { value ->
                    sendEvent(AddressEvent.ChangeCity(value))
                },
                keyboardOptions = KeyboardOptions(
                    imeAction = imeAction,
                )
            )
        },
        stateContent = { imeAction ->
            val states = input.country?.states
            if (states.isNullOrEmpty()) {
                // A free-text state field is used when the country is null or has no state list;
                // it edits stateName through ChangeState, while the dropdown below sends
                // ChooseState with a picked state.
                InputField(
                    text = input.stateName,
                    labelRes = R.string.axs_add_payment_method_field_state,
                    modifier = Modifier.sensitiveData(),
                    disabled = !editable,
                    onValueChanged = { value ->
                        sendEvent(AddressEvent.ChangeState(value))
                    },
                    keyboardOptions = KeyboardOptions(
                        imeAction = imeAction,
                    )
                )
            } else {
                // Holds focus so getRequiredLabel can change the label while the dropdown is
                // focused; this remembered value is lost whenever the dropdown leaves composition,
                // for example when the country changes.
                val isSelected = remember { mutableStateOf(false) }
                // An unselected state is passed as an empty label, both as the shown item and to
                // getRequiredLabel.
                AxsDropdownMenu(
                    items = states,
                    selectedItem = input.state?.label ?: "",
                    modifier = Modifier
                        .sensitiveData()
                        .onFocusChanged { focusState ->
                            isSelected.value = focusState.isFocused
                        },
                    label = getRequiredLabel(
                        value = input.state?.label ?: "",
                        isFocused = isSelected.value,
                        labelRes = if (input.country?.code == "JP") {
                            // Country code "JP" labels the field as a prefecture; every other
                            // country with a state list uses the state label.
                            R.string.axs_add_payment_method_field_prefecture
                        }
                        else {
                            // Used for every country code other than "JP", including a null
                            // country, although a null country has no state list and so takes the
                            // text-field branch above.
                            R.string.axs_add_payment_method_field_state
                        }
                    ),
                    labelTextStyle = AxsInputFieldDefaults.labelTextStyle,
                    editable = editable,
                    onItemClick = { state ->
                        sendEvent(AddressEvent.ChooseState(state))
                    }
                ) { state ->
                    Text(text = state.label)
                }
            }
        },
        postalCodeContent = { imeAction ->
            InputField(
                text = input.zip,
                labelRes = R.string.axs_add_payment_method_field_zip,
                modifier = Modifier.sensitiveData(),
                disabled = !editable,
                isError = wrongZipCode,
                supportingText = stringResource(R.string.axs_add_payment_method_validation_error_zip_code).takeIf { wrongZipCode },
                onValueChanged = { value ->
                    sendEvent(AddressEvent.ChangeZip(value))
                },
                keyboardOptions = KeyboardOptions(
                    imeAction = imeAction,
                )
            )
        }
    )
}

/**
 * Arranges the field slots; each slot receives the ImeAction it should use for its keyboard.
 */
@Composable
private fun BillingAddressDetailsScaffold(
    selectedCountry: AXSCountry?,
    modifier: Modifier = Modifier,
    countryContent: @Composable (ImeAction) -> Unit,
    address1Content: @Composable (ImeAction) -> Unit,
    address2Content: @Composable (ImeAction) -> Unit,
    cityContent: @Composable (ImeAction) -> Unit,
    stateContent: @Composable (ImeAction) -> Unit,
    postalCodeContent: @Composable (ImeAction) -> Unit,
) {
    // Changing the selected country cross-fades between the old and new layouts; inside the
    // lambda, country is the value for the layout being drawn.
    Crossfade(selectedCountry, label = "billing details", modifier = modifier) { country ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Field order follows the address format of the selected country
            val contents: List<(@Composable (ImeAction) -> Unit)?> = when(country?.code) {
                "JP" -> listOf(postalCodeContent, stateContent, cityContent, address1Content, address2Content)
                "DE" -> listOf(address1Content, address2Content, postalCodeContent, cityContent)
                else -> listOf(
                    address1Content,
                    address2Content,
                    cityContent,
                    if (!selectedCountry?.states.isNullOrEmpty()) stateContent else null,
                    postalCodeContent
                )
            }.filterNotNull()
            (listOf(countryContent) + contents)
                .forEachIndexed { index, inputContent ->
                    val imeAction = if (index == contents.size) ImeAction.Done else ImeAction.Next
                    // Each slot is composed in list order with its action. Worked example: for
                    // "DE", contents holds 4 slots and the combined list has 5. The country slot
                    // gets Next at index 0, and city gets Done at index 4, which equals
                    // contents.size. For "JP", Done lands on the second address line at index 5.
                    // In the default layout, the state slot appears only when selectedCountry has
                    // a non-empty state list, and postal code then takes Done. postalCodeContent
                    // is in every branch, so contents is never empty and some slot after the
                    // country slot always receives Done.
                    inputContent?.invoke(imeAction)
                }
        }
    }
}
