/*
 * Renders the payout method form, choosing between a dynamic field list and a fixed bank account
 * form based on the state's input flow. PayoutInput collects the input and loading flows. It
 * routes Dynamic input to DynamicFormInput, which maps each field to a dropdown, text or date
 * control. It routes Forte input to an editable BankAccountInput or a read-only BankAccountInfo.
 * Edits are never applied locally: each one is sent as an Event carrying a copied, updated input
 * value, and the redrawn form reflects whatever the flow emits next. Explanation images and the
 * date picker open in the shared bottom sheet.
 */
package com.belrelia.sdk.payments.ui.payout.details.shared

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.auth.models.AXSBankAccount
import com.belrelia.sdk.payments.R
import com.belrelia.sdk.payments.api.hyperwallet.models.PayoutMethodField.DataType
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract.DynamicFieldInput
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract.Event
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract.Input
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract.State
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract.ValidationError
import com.belrelia.sdk.payments.ui.shared.CvvExplanationModal
import com.belrelia.sdk.payments.ui.shared.DateInputField
import com.belrelia.sdk.payments.ui.shared.ExpirationDatePicker
import com.belrelia.sdk.payments.ui.shared.InputField
import com.belrelia.sdk.payments.ui.shared.address.BillingAddressDataInput
import com.belrelia.sdk.payments.utils.PaymentUtils
import com.belrelia.sdk.ui.modifiers.sensitiveData
import com.belrelia.sdk.ui.providers.LocalBottomSheet
import com.belrelia.sdk.ui.utils.accessibilityAction
import com.belrelia.sdk.ui.widgets.custom.AxsLoadableFullWidthColumn
import com.belrelia.sdk.ui.widgets.custom.AxsUserName
import com.belrelia.sdk.ui.widgets.inputs.AxsDropdownMenu
import com.belrelia.sdk.ui.widgets.inputs.AxsInputFieldDefaults
import java.util.Locale

/**
 * Top-level entry point for the form. The errors list only reaches the bank account form. Dynamic
 * fields show errors from their own error property instead.
 */
@Composable
internal fun PayoutInput(
    payoutData: State,
    errors: List<ValidationError> = emptyList(),
    sendEvent: (Event) -> Unit
) {
    val bottomSheet = LocalBottomSheet.current
    // Used to clear focus before the bottom sheet opens, so no text field stays focused behind the
    // sheet.
    val focusManager = LocalFocusManager.current

    // Until the flow emits, the form shows an Input.Dynamic built with its default arguments, and
    // fieldsLoading is treated as false.
    val inputState = payoutData.input.collectAsState(Input.Dynamic())
    val fieldsLoadingState = payoutData.fieldsLoading.collectAsState(false)
    when (val input = inputState.value) {
        is Input.Dynamic -> DynamicFormInput(
            dynamic = input,
            sendEvent = sendEvent,
            loading = fieldsLoadingState.value,
            showBottomSheet = {
                focusManager.clearFocus()
                bottomSheet.show(it)
            }
        )
        is Input.Forte -> {
            // The editable flag picks an input form or a read-only summary. The addressEnabled and
            // errors values only matter for the form.
            if (payoutData.editable) BankAccountInput(
                account = input.input,
                addressEnabled = payoutData.addressEnabled,
                errors = errors,
                sendEvent = sendEvent
            ) else BankAccountInfo(input.input)
        }
    }
}

/**
 * While loading, shows three placeholder rows instead of fields. Otherwise it draws one FieldInput
 * per entry, in list order. Every change is wrapped in Event.ChangeInput, so the caller receives
 * the whole updated field, not just the new text.
 */
@Composable
private fun DynamicFormInput(
    dynamic: Input.Dynamic,
    sendEvent: (Event) -> Unit,
    loading: Boolean = false,
    showBottomSheet: (@Composable ColumnScope.() -> Unit) -> Unit
) {
    // Used here only to hide the sheet after a date is chosen. Showing goes through
    // showBottomSheet, which also clears focus.
    val bottomSheet = LocalBottomSheet.current
    if (loading) {
        AxsLoadableFullWidthColumn(
            height = 16.dp,
            count = 3,
            spacing = 24.dp
        )
    } else {
        dynamic.input.forEach { fieldInput ->
            FieldInput(
                modifier = Modifier.sensitiveData(),
                fieldInput = fieldInput,
                onChange = { sendEvent(Event.ChangeInput(it)) },
                onDateClick = {
                    showBottomSheet {
                        // FieldInput wires onDateClick only into the Date branch, so this cast
                        // matches the field it came from. Any other type here would throw
                        // ClassCastException.
                        val date = fieldInput as DynamicFieldInput.Date
                        // The picked month and year are copied into the field and sent as one
                        // change, and then the sheet is closed.
                        ExpirationDatePicker(
                            month = date.month,
                            year = date.year,
                            onChosen = { month, year ->
                                sendEvent(Event.ChangeInput(date.copy(month = month, year = year)))
                                bottomSheet.hide()
                            }
                        )
                    }
                },
                openBankAccountExplanation = {
                    showBottomSheet { BankAccountExplanation() }
                },
                openCvvExplanation = {
                    showBottomSheet { CvvExplanationModal() }
                }
            )
        }
    }
}

/**
 * Draws one control per field subtype: Choice as a dropdown, Text as an InputField, and Date as a
 * tappable field that opens the picker. Each onChange copies the field with only its input
 * replaced, so label, requirement and other metadata travel along unchanged.
 */
@Composable
private fun FieldInput(
    modifier: Modifier = Modifier,
    fieldInput: DynamicFieldInput,
    onChange: (DynamicFieldInput) -> Unit,
    onDateClick: () -> Unit,
    openBankAccountExplanation: () -> Unit,
    openCvvExplanation: () -> Unit
) {
    when (fieldInput) {
        is DynamicFieldInput.Choice -> AxsDropdownMenu(
            items = fieldInput.choices,
            text = fieldInput.input?.label,
            modifier = modifier,
            label = fieldInput.field.label,
            labelTextStyle = AxsInputFieldDefaults.labelTextStyle,
            onItemClick = {
                onChange(fieldInput.copy(input = it))
            }
        ) { item ->
            Text(text = item.label)
        }
        is DynamicFieldInput.Text -> InputField(
            text = fieldInput.input,
            label = fieldInput.field.label,
            modifier = modifier,
            isError = fieldInput.error != null,
            placeholder = fieldInput.field.placeholder,
            isRequired = fieldInput.field.isRequired,
            onValueChanged = {
                onChange(fieldInput.copy(input = it))
            },
            trailingIcon = {
                // Field names that come with an explanation sheet
                when (fieldInput.field.name) {
                    "branchId",
                    "bankAccountId" -> InfoIconButton(onClick = openBankAccountExplanation)
                    "cvv" -> InfoIconButton(onClick = openCvvExplanation)
                    else -> Unit
                }
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = when (fieldInput.field.dataType) {
                    // Only the Number data type gets a numeric keyboard. Every other data type
                    // falls back to the text keyboard.
                    DataType.Number -> KeyboardType.Number
                    else -> KeyboardType.Text
                }
            )
        )
        is DynamicFieldInput.Date -> {
            // Shows the value only when both month and year are set; otherwise the field gets an
            // empty string. For example, month 3 and year 2027 become "03/27". The year is cut to
            // its last two characters, so a year of 5 would show as "5".
            DateInputField(
                label = fieldInput.field.label,
                expiration = fieldInput.takeIf { it.month != null && it.year != null }?.let { monthYearField ->
                    "%02d".format(Locale.US, monthYearField.month) +
                            "/" +
                            monthYearField.year.toString().takeLast(2)
                } ?: "",
                modifier = modifier,
                onClick = onDateClick
            )
        }
    }
}

/**
 * Fixed bank account form. Each field sends ChangeBankAccountInput with a copy of the current
 * account that changes one property. So every event carries all the other values as they stood in
 * this composition.
 */
@Composable
private fun BankAccountInput(
    account: PayoutMethodDetailsContract.BankAccountInput,
    addressEnabled: Boolean = false,
    errors: List<ValidationError>,
    sendEvent: (Event) -> Unit = {},
) {
    Section(R.string.axs_add_payout_bank_account_info_title) {
        val bottomSheet = LocalBottomSheet.current
        InputField(
            text = account.firstName,
            labelRes = R.string.axs_add_payout_method_bank_account_field_first_name,
            modifier = Modifier
                .sensitiveData(),
            onValueChanged = { sendEvent(Event.ChangeBankAccountInput(account.copy(firstName = it))) }
        )

        InputField(
            text = account.lastName,
            labelRes = R.string.axs_add_payout_method_bank_account_field_last_name,
            modifier = Modifier
                .sensitiveData()
                .padding(top = 8.dp),
            onValueChanged = { sendEvent(Event.ChangeBankAccountInput(account.copy(lastName = it))) }
        )
        // Account number field whose accessibility semantics are replaced entirely by a fixed
        // description and a "More info" action.
        InputField(
            text = account.accountNumber,
            labelRes = R.string.axs_add_payout_method_bank_account_field_account_number,
            modifier = Modifier
                .sensitiveData()
                .padding(top = 8.dp)
                .clearAndSetSemantics {
                    // The clearAndSetSemantics block drops the field's own semantics, so this
                    // description is all a screen reader announces for the field.
                    contentDescription = "Edit box, Account Number (Required)"
                    // Gives screen reader users the same explanation sheet that the trailing info
                    // icon opens by touch.
                    accessibilityAction("More info") {
                        bottomSheet.show { BankAccountExplanation()}
                    }
                },
            onValueChanged = { sendEvent(Event.ChangeBankAccountInput(account.copy(accountNumber = it)))  },
            trailingIcon = { InfoIconButton(onClick = { bottomSheet.show { BankAccountExplanation() } }) },
        )
        // The mismatch error and its message appear only when the errors list contains
        // AccountNumbersNotMatching. Otherwise the supporting text is null. This field only
        // displays the error; it never compares the two numbers itself.
        InputField(
            text = account.confirmAccountNumber,
            labelRes = R.string.axs_add_payout_method_bank_account_field_account_number_confirm,
            modifier = Modifier
                .sensitiveData()
                .padding(top = 8.dp),
            isError = ValidationError.AccountNumbersNotMatching in errors,
            supportingText = stringResource(R.string.axs_add_payout_method_bank_account_field_account_number_error_not_matching).takeIf { ValidationError.AccountNumbersNotMatching in errors },
            onValueChanged = { sendEvent(Event.ChangeBankAccountInput(account.copy(confirmAccountNumber = it))) }
        )
        InputField(
            text = account.routingNumber,
            labelRes = R.string.axs_add_payout_method_bank_account_field_routing_number,
            modifier = Modifier
                .sensitiveData()
                .padding(top = 8.dp),
            onValueChanged = { sendEvent(Event.ChangeBankAccountInput(account.copy(routingNumber = it))) },
            trailingIcon = { InfoIconButton(onClick = { bottomSheet.show { BankAccountExplanation() } }) },
        )
        // Maps an account type to its label resource. It is remembered so the same lambda is
        // reused across recompositions. It supplies both the selected text and each menu row.
        val accountTypeLabel = remember {
            { type: AXSBankAccount.Type ->
                when (type) {
                    AXSBankAccount.Type.Checking -> R.string.axs_shared_payments_bank_account_type_checking
                    AXSBankAccount.Type.Savings -> R.string.axs_shared_payments_bank_account_type_savings
                }
            }
        }
        // Offers every account type, in the enum's declaration order.
        AxsDropdownMenu(
            items = AXSBankAccount.Type.entries.toList(),
            text = stringResource(accountTypeLabel(account.accountType)),
            modifier = Modifier.padding(top = 8.dp),
            labelTextStyle = AxsInputFieldDefaults.labelTextStyle,
            label = stringResource(R.string.axs_add_payout_method_bank_account_field_account_type),
            onItemClick = { sendEvent(Event.ChangeBankAccountInput(account.copy(accountType = it))) }
        ) { item ->
            Text(text = stringResource(accountTypeLabel(item)))
        }
    }
    // The address section only appears when addressEnabled is true. Its edits go out as
    // ChangeBankAccountAddress, apart from the account field events.
    if (addressEnabled) {
        Section(R.string.axs_add_payout_method_address_title) {
            BillingAddressDataInput(
                availableCountries = account.availableCountries,
                input = account.addressInput,
                modifier = Modifier.padding(top = 8.dp),
                sendEvent = { sendEvent(Event.ChangeBankAccountAddress(it)) }
            )
        }
    }
}

/**
 * Read-only summary of the bank account. Sections are stacked top to bottom in one Column.
 */
@Composable
private fun BankAccountInfo(account: PayoutMethodDetailsContract.BankAccountInput) =
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Account Name
        Section(R.string.axs_edit_payout_method_bank_account_field_name) {
            AxsUserName(
                firstName = account.firstName,
                lastName = account.lastName,
                modifier = Modifier.sensitiveData()
            )
        }

        // Only the last four characters of the routing number go into the format string. A shorter
        // routing number is passed whole.
        Section(R.string.axs_add_payout_method_bank_account_field_routing_number) {
            Text(
                text = stringResource(R.string.axs_edit_payout_method_routing_number_format,
                    account.routingNumber.takeLast(4)
                ),
                modifier = Modifier.sensitiveData()
            )
        }

        // Account Number
        Section(R.string.axs_edit_payout_method_bank_account_field_account) {
            // The account line text comes from PaymentUtils, built from the account type and
            // number.
            Text(
                text = PaymentUtils.getBankAccountLabel(LocalContext.current, account.accountType, account.accountNumber),
                modifier = Modifier.sensitiveData()
            )
        }
        Section(R.string.axs_edit_payout_method_bank_account_field_address) {
            Text(
                text = account.addressInput.address1,
                modifier = Modifier.sensitiveData()
            )
            // The second address line is drawn only when it holds something other than whitespace.
            account.addressInput.address2
                .takeIf { it.isNotBlank() }
                ?.let { address2 ->
                    Text(
                        text = address2,
                        modifier = Modifier
                            .sensitiveData()
                            .padding(top = 4.dp)
                    )
                }
            // Appends state label and zip to the city after a comma, and drops the suffix when it
            // is blank. For example, "Austin" with "TX" and "78701" gives "Austin, TX 78701". With
            // state null and zip "78701" it gives "Austin, 78701". With state null and a blank zip
            // it gives just "Austin".
            Text(
                text = account.addressInput.city + listOfNotNull(
                    account.addressInput.state?.label,
                    account.addressInput.zip
                )
                    .joinToString(" ")
                    .takeIf { it.isNotBlank() }
                    ?.let {
                        ", $it"
                    }
                    .orEmpty(),
                modifier = Modifier
                    .sensitiveData()
                    .padding(top = 4.dp),
                maxLines = 2
            )
        }
    }

/**
 * Draws a title marked as a heading for screen reader navigation, and then the content. Nothing
 * wraps the two, so both are placed directly into the caller's layout, such as the Column in
 * BankAccountInfo.
 */
@Composable
private fun Section(
    title: Int,
    content: @Composable () -> Unit
) {
    Text(
        text = stringResource(title),
        modifier = Modifier
            .padding(
                top = 24.dp,
                bottom = 4.dp
            )
            .semantics { heading() },
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onBackground
    )

    content()
}

/**
 * Bottom sheet body that shows only an illustration scaled to the full width. With a null content
 * description, accessibility services skip the image.
 */
@Composable
private fun BankAccountExplanation() {
    Image(
        painter = painterResource(R.drawable.axs_img_bank_account),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 20.dp
            ),
        contentScale = ContentScale.FillWidth
    )
}
