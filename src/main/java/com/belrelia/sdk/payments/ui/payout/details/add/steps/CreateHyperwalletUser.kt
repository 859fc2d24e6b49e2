/*
 * Renders the personal-info and billing-address step of adding a payout method, driven by
 * AddPayoutMethodContract state. The step collects createAccountStepData from the state as a
 * stream and hands its parts to field composables. Edits travel back up as child events
 * (PersonalInfoEvent, AddressEvent), which are wrapped into the contract's Event types and passed
 * to sendEvent. Name and email are shown read-only, and only the birth date and address can be
 * changed here.
 */
package com.belrelia.sdk.payments.ui.payout.details.add.steps

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.belrelia.sdk.payments.R
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodContract
import com.belrelia.sdk.payments.ui.shared.InputField
import com.belrelia.sdk.payments.ui.shared.InputSection
import com.belrelia.sdk.payments.ui.shared.address.AddressEvent
import com.belrelia.sdk.payments.ui.shared.address.BillingAddressDataInput
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsDatePickerField
import com.belrelia.sdk.ui.widgets.custom.selectableDates
import java.text.DateFormat

@Composable
internal fun CreateHyperwalletUserStep(
    state: AddPayoutMethodContract.State,
    sendEvent: (AddPayoutMethodContract.Event) -> Unit = {}
) {
    // Until the stream emits, the step renders a default CreateAccountStepData, so the first
    // composition shows those defaults instead of waiting.
    val createAccountStepData by state.createAccountStepData.collectAsState(
        initial = AddPayoutMethodContract.CreateAccountStepData()
    )
    InputSection(
        title = stringResource(id = R.string.axs_add_payout_method_personal_info_title)
    ) {
        // remember keyed on sendEvent keeps one wrapper lambda across recompositions while
        // sendEvent stays the same, so the child gets a stable callback; a new sendEvent rebuilds
        // the wrapper.
        PersonalDataInput(
            data = createAccountStepData.personalInfoInput,
            regionData = state.payoutState.region,
            onChange = remember(sendEvent) {
                { event: AddPayoutMethodContract.PersonalInfoEvent ->
                    sendEvent(
                        AddPayoutMethodContract.Event.ChangePersonalInfo(event)
                    )
                }
            },
        )
    }
    InputSection(
        title = stringResource(id = R.string.axs_add_payout_method_address_title)
    ) {
        // Address edits are wrapped the same way, each becoming a ChangeAddress event.
        BillingAddressDataInput(
            availableCountries = createAccountStepData.availableCountries,
            input = createAccountStepData.addressInput,
            sendEvent = remember(sendEvent) {
                { event: AddressEvent ->
                    sendEvent(
                        AddPayoutMethodContract.Event.ChangeAddress(event)
                    )
                }
            },
        )
    }
}

@Composable
private fun PersonalDataInput(
    data: AddPayoutMethodContract.PersonalInfoData,
    regionData: AXSRegionData,
    onChange: (AddPayoutMethodContract.PersonalInfoEvent) -> Unit,
) {
    ReadOnlyField(
        value = data.firstName,
        labelRes = R.string.axs_add_payout_method_personal_info_first_name,
    )
    ReadOnlyField(
        value = data.lastName,
        labelRes = R.string.axs_add_payout_method_personal_info_last_name,
    )
    ReadOnlyField(
        value = data.email,
        labelRes = R.string.axs_add_payout_method_personal_info_email,
    )
    // Birth date is the only editable personal field; the picker's display format comes from the
    // payout region, and each selection is sent up as ChangeBirthDate.
    DateInput(
        labelRes = R.string.axs_add_payout_method_personal_info_birthdate,
        format = regionData.getDateFormat(),
        onChange = remember(onChange) {
            { value: AXSTime -> onChange(AddPayoutMethodContract.PersonalInfoEvent.ChangeBirthDate(value)) }
        },
    )
}

@Composable
private fun DateInput(
    modifier: Modifier = Modifier,
    labelRes: Int,
    format: DateFormat,
    onChange: (AXSTime) -> Unit,
) {
    // The selected date is forwarded to onChange without conversion.
    AxsDatePickerField(
        selectableDates = selectableDates(true, false),
        modifier = modifier,
        label = stringResource(id = labelRes),
        format = format,
        onDateSelected = onChange,
    )
}

@Composable
private fun ReadOnlyField(
    value: String,
    @StringRes labelRes: Int,
    modifier: Modifier = Modifier,
) {
    // disabled = true with a no-op change handler makes the field display-only; the handler is
    // remembered with no key, so one instance lasts for the composable's lifetime, and the empty
    // trailingIcon slot draws nothing.
    InputField(
        modifier = modifier,
        text = value,
        labelRes = labelRes,
        disabled = true,
        onValueChanged = remember { { } },
        trailingIcon = { },
    )
}

@Composable
@Preview
private fun Preview() {
    AxsThemePreview {
        // Uses a default State and the default no-op sendEvent, so any interaction in the preview
        // has no effect.
        CreateHyperwalletUserStep(
            state = AddPayoutMethodContract.State(),
        )
    }
}
