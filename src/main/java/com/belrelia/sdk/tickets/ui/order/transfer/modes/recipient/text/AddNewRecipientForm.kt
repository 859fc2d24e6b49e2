/*
 * Renders a scrollable form for adding a new transfer recipient: first and last name, then either
 * a phone number with a country or an email with a confirmation. The form keeps no field state of
 * its own. Each edit or choice is wrapped in ChangeNewRecipientData and passed to sendEvent, so
 * the fields change on screen only when the caller passes back a new input. Choosing the country
 * or the send type opens the shared bottom sheet from LocalBottomSheet, and each selection hides
 * that sheet again. The bottom button sends SaveNewRecipient and then calls close.
 */
package com.belrelia.sdk.tickets.ui.order.transfer.modes.recipient.text

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.models.Country
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract
import com.belrelia.sdk.ui.providers.LocalBottomSheet
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.country.AxsCountryPickerContent
import com.belrelia.sdk.ui.widgets.country.AxsPhoneNumberInput
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import com.belrelia.sdk.ui.widgets.custom.AxsOptionsSheet
import com.belrelia.sdk.ui.widgets.inputs.AxsOutlinedInputField

/**
 * With the defaults, the save button starts disabled because isValid is false, no field is marked
 * in error because errors is empty, and the phone/email selector is shown.
 */
@Composable
internal fun AddNewRecipientForm(
    input: TransferTicketsContract.RecipientInputData,
    transferToTextAvailable: Boolean = true,
    isValid: Boolean = false,
    errors: List<TransferTicketsContract.RecipientValidationError> = emptyList(),
    sendEvent: (TransferTicketsContract.Event) -> Unit = {},
    close: () -> Unit = {},
) {
    // The sheet controller is read here, during composition, because the click and select lambdas
    // below are not composable and cannot read a composition local themselves.
    val bottomSheet = LocalBottomSheet.current
    // Wraps each field-level change in Event.ChangeNewRecipientData, so every input callback below
    // sends the same outer event type.
    fun changeRecipient(event: TransferTicketsContract.ChangeNewRecipientEvent) {
        sendEvent(TransferTicketsContract.Event.ChangeNewRecipientData(event))
    }

    ToolbarScreenLayout(
        title = stringResource(R.string.axs_tickets_transfer_mode_text_recipient_add_new),
        onBackClick = close,
    ) {
        // weight(1f) gives this scrolling column only the height left over, which keeps the
        // AxsBottomActionPanel after it in view instead of scrolling away with the fields.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(MaterialTheme.colorScheme.surface)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The heading semantics let accessibility services jump to this label as a section
            // heading.
            Text(
                text = stringResource(R.string.axs_tickets_transfer_mode_text_recipient_add_label),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.semantics { heading() }
            )

            // The value shown is input.firstName. ImeAction.Next moves focus on to the last-name
            // field.
            AxsOutlinedInputField(
                input.firstName,
                Modifier.padding(vertical = 4.dp),
                Modifier.testTag("FirstNameField"),
                R.string.axs_tickets_transfer_mode_recipient_first_name,
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                onValueChange = { changeRecipient(TransferTicketsContract.ChangeNewRecipientEvent.ChangeFirstName(it)) }
            )

            AxsOutlinedInputField(
                input.lastName,
                Modifier.padding(vertical = 4.dp),
                Modifier.testTag("LastNameField"),
                R.string.axs_tickets_transfer_mode_recipient_last_name,
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                onValueChange = { changeRecipient(TransferTicketsContract.ChangeNewRecipientEvent.ChangeLastName(it)) }
            )

            // When this is false the selector is hidden, but the Crossfade below still follows
            // input.transferToText. For example, false together with transferToText false shows
            // only the email fields, with no way to switch.
            if (transferToTextAvailable) {
                // The controller can be null, so it is called with ?. when hiding.
                val keyboard = LocalSoftwareKeyboardController.current

                // This field shows the label of the current mode, phone when transferToText is
                // true and email otherwise. It takes no text input and acts as a button that opens
                // the mode sheet.
                AxsOutlinedInputField(
                    stringResource(
                        if (input.transferToText)
                            R.string.axs_tickets_transfer_mode_recipient_send_type_option_phone
                        else
                            R.string.axs_tickets_transfer_mode_recipient_send_type_option_email
                    ),
                    modifier = Modifier
                        .padding(vertical = 4.dp)
                        .clickable {
                            // Hiding the keyboard first stops a keyboard left open by a name field
                            // from staying over the sheet.
                            keyboard?.hide()
                            // The sheet content is built from the transferToText value captured at
                            // click time. A choice sends SetTransferToText and then closes the
                            // sheet.
                            bottomSheet.show {
                                TransferTypeSheet(
                                    input.transferToText,
                                    onSelect = {
                                        changeRecipient(
                                            TransferTicketsContract.ChangeNewRecipientEvent.SetTransferToText(
                                                it
                                            )
                                        )
                                        bottomSheet.hide()
                                    }
                                )
                            }
                        },
                    label = stringResource(R.string.axs_tickets_transfer_mode_recipient_send_type_label),
                    showBorder = true,
                )
            }

            // The fade is keyed on transferToText. The branch uses the lambda parameter rather
            // than input.transferToText, so the outgoing block keeps drawing its old mode while it
            // fades out.
            Crossfade(input.transferToText, label = "Recipient contact") { transferToText ->
                if (transferToText) {
                    // The country and the phone number are stored separately. Typing sends
                    // ChangePhoneNumber, and tapping the country opens the picker sheet.
                    PhoneNumberInput(
                        input.country,
                        input.phoneNumber,
                        modifier = Modifier.padding(vertical = 8.dp),
                        onCountryClick = {
                            bottomSheet.show {
                                // Picking a country sends ChangeCountry with that country before
                                // hiding the sheet. The current input.country is passed so the
                                // picker can show it as selected.
                                CountryPickerSheet(
                                    input.country,
                                    onSelect = { country ->
                                        changeRecipient(
                                            TransferTicketsContract.ChangeNewRecipientEvent.ChangeCountry(
                                                country
                                            )
                                        )
                                        bottomSheet.hide()
                                    }
                                )
                            }
                        },
                        onPhoneChange = {
                            changeRecipient(
                                TransferTicketsContract.ChangeNewRecipientEvent.ChangePhoneNumber(
                                    it
                                )
                            )
                        }
                    )
                } else {
                    // The two email fields share this Column so they cross-fade together as one
                    // block.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // This field is flagged only when errors contains EmailIncorrectFormat.
                        // The caller's validation decides that; nothing is checked here.
                        AxsOutlinedInputField(
                            input.email,
                            Modifier.padding(vertical = 4.dp),
                            Modifier.testTag("EmailField"),
                            R.string.axs_tickets_transfer_mode_recipient_email,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Email,
                                imeAction = ImeAction.Next
                            ),
                            isError = errors.contains(TransferTicketsContract.RecipientValidationError.EmailIncorrectFormat),
                            errorMessage = stringResource(R.string.axs_tickets_transfer_mode_error_email_format),
                            onValueChange = { changeRecipient(TransferTicketsContract.ChangeNewRecipientEvent.ChangeEmail(it)) }
                        )

                        // This is the last field, so it uses ImeAction.Done. It is flagged only
                        // for EmailsDoNotMatch, which the caller puts in errors.
                        AxsOutlinedInputField(
                            input.confirmEmail,
                            Modifier.padding(vertical = 4.dp),
                            Modifier.testTag("ConfirmEmailField"),
                            R.string.axs_tickets_transfer_mode_recipient_confirm_email,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Email,
                                imeAction = ImeAction.Done
                            ),
                            isError = errors.contains(TransferTicketsContract.RecipientValidationError.EmailsDoNotMatch),
                            errorMessage = stringResource(R.string.axs_tickets_transfer_mode_error_emails_dont_match),
                            onValueChange = { changeRecipient(TransferTicketsContract.ChangeNewRecipientEvent.ChangeConfirmEmail(it)) }
                        )
                    }
                }
            }
        }

        // The button is enabled only through isValid. A click sends SaveNewRecipient before
        // calling close, so the save event is sent before the form is dismissed.
        AxsBottomActionPanel(
            stringResource(R.string.axs_tickets_transfer_mode_text_recipient_add_btn),
            isButtonEnabled = isValid,
            onButtonClick = {
                sendEvent(TransferTicketsContract.Event.SaveNewRecipient)
                close()
            }
        )
    }
}

/**
 * Offers exactly two options: true means send by phone text and false means send by email.
 * selectedOption marks the current one.
 */
@Composable
private fun TransferTypeSheet(transferToText: Boolean, onSelect: (Boolean) -> Unit) {
    AxsOptionsSheet(
        selectedOption = transferToText,
        options = listOf(true, false),
        title = R.string.axs_tickets_transfer_mode_recipient_send_type_label,
        onOptionSelected = onSelect,
        optionLabel = {
            if (it) {
                // These labels are the same strings the selector field in AddNewRecipientForm
                // shows for each mode.
                stringResource(R.string.axs_tickets_transfer_mode_recipient_send_type_option_phone)
            } else {
                stringResource(R.string.axs_tickets_transfer_mode_recipient_send_type_option_email)
            }
        }
    )
}

/**
 * The title is upper-cased before it is passed on. heightIn caps the picker at 600dp so it cannot
 * grow taller than that inside the sheet.
 */
@Composable
private fun CountryPickerSheet(country: Country?, onSelect: (Country) -> Unit) {
    AxsCountryPickerContent(
        title = stringResource(R.string.axs_tickets_transfer_mode_recipient_country_picker_modal_title).uppercase(),
        country = country,
        onSelected = onSelect,
        modifier = Modifier.heightIn(max = 600.dp),
    )
}

/**
 * Passes the nullable country and phone number straight through to AxsPhoneNumberInput and only
 * renames the callbacks to match this file's wording.
 */
@Composable
private fun PhoneNumberInput(
    country: Country?,
    phoneNumber: String?,
    modifier: Modifier = Modifier,
    onCountryClick: () -> Unit,
    onPhoneChange: (String) -> Unit
) {
    // The placeholder is a composable Text so AxsPhoneNumberInput can show it while the number is
    // empty.
    AxsPhoneNumberInput(
        country,
        phoneNumber,
        modifier = modifier,
        placeholder = { Text(stringResource(R.string.axs_tickets_transfer_mode_recipient_phone)) },
        openCountriesDialog = onCountryClick,
        changePhone = onPhoneChange
    )
}

/**
 * Light and dark preview. It sets only a country, so the mode shown is whatever transferToText
 * defaults to in RecipientInputData.
 */
@Composable
@PreviewLightDark
private fun PreviewEmail() = AxsThemePreview {
    // Lithuania is given with phone code 370 so the preview has a country filled in.
    AddNewRecipientForm(
        TransferTicketsContract.RecipientInputData(country = Country(abbr = "LT", phoneCode = 370, displayName = "Lithuania")),
        transferToTextAvailable = true,
    )
}

/**
 * Light and dark preview with transferToText set to true. This renders the phone block, with the
 * country left at its default.
 */
@Composable
@PreviewLightDark
private fun PreviewPhone() = AxsThemePreview {
    AddNewRecipientForm(
        TransferTicketsContract.RecipientInputData(transferToText = true),
        transferToTextAvailable = true,
    )
}
