/*
 * Renders the add-payout-method step: a titled section with a selector for the payout type, the
 * input fields for that type, and a bottom-sheet list of the available types. AddPayoutMethodStep
 * collects the available options and builds the sheet, and AddPayoutMethodForm collects the
 * selected option and the validation errors from the state's flows. Picking a type or editing a
 * field is only reported outward through sendEvent, so the state object decides what is shown
 * next.
 */
package com.belrelia.sdk.payments.ui.payout.details.add.steps

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.payments.R
import com.belrelia.sdk.payments.api.hyperwallet.models.SupportedHyperwalletPayoutType
import com.belrelia.sdk.payments.models.AXSHyperwalletAccount
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodContract
import com.belrelia.sdk.payments.ui.payout.details.shared.PayoutInput
import com.belrelia.sdk.payments.ui.payout.shared.PayoutMethodHyperwalletOption
import com.belrelia.sdk.payments.ui.shared.InputSection
import com.belrelia.sdk.payments.ui.shared.OptionSelector
import com.belrelia.sdk.ui.modifiers.shimmer
import com.belrelia.sdk.ui.providers.LocalBottomSheet
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsHorizontalDivider
import com.belrelia.sdk.ui.widgets.custom.AxsPreview

@Composable
internal fun AddPayoutMethodStep(
    state: AddPayoutMethodContract.State,
    sendEvent: (AddPayoutMethodContract.Event) -> Unit = {},
    isLoading: Boolean = false,
) {
    // Read here in composable scope, because the openModal lambda runs later from a click, outside
    // composition.
    val modalBottomSheetProvider = LocalBottomSheet.current
    // Starts as an empty list, so a sheet opened before the flow emits shows only its title.
    val payoutOptions by state.availablePayoutOptions.collectAsState(initial = emptyList())

    AddPayoutMethodForm(
        state = state,
        isLoading = isLoading,
        openModal = {
            modalBottomSheetProvider.show {
                PayoutMethodsOptions(
                    list = payoutOptions,
                    onSelect = {
                        modalBottomSheetProvider.hide()
                        sendEvent(AddPayoutMethodContract.Event.ChangePayoutType(it))
                    },
                )
            }
        },
        sendEvent = sendEvent,
    )
}

@Composable
private fun AddPayoutMethodForm(
    state: AddPayoutMethodContract.State,
    isLoading: Boolean,
    openModal: () -> Unit,
    sendEvent: (AddPayoutMethodContract.Event) -> Unit,
) {
    InputSection(
        title = stringResource(R.string.axs_add_payout_method_types_title),
    ) {
        // Null until the flow emits, so the selector starts with nothing chosen.
        val selectedOption by state.selectedPayoutOption.collectAsState(initial = null)
        val validationErrors by state.validationErrors.collectAsState(initial = listOf())

        OptionSelector(
            value = selectedOption,
            openPicker = openModal,
            modifier = Modifier
                .padding(bottom = 16.dp)
                .shimmer(isLoading),
        ) {
            // The selected value is drawn through its type field with the same option row the
            // sheet uses.
            PayoutMethodHyperwalletOption(option = it.type)
        }

        PayoutInput(
            payoutData = state.payoutState,
            sendEvent = { sendEvent(AddPayoutMethodContract.Event.ChangePayoutMethod(it)) },
            errors = validationErrors,
        )
    }
}

@Composable
private fun PayoutMethodsOptions(
    list: List<SupportedHyperwalletPayoutType>,
    onSelect: (SupportedHyperwalletPayoutType) -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(
            stringResource(R.string.axs_add_payout_method_types_title),
            modifier = Modifier
                .padding(16.dp)
                .semantics { heading() },
            style = MaterialTheme.typography.headlineMedium,
        )

        // One row per type, in list order, with a divider after every row, including the last.
        for (type in list) {
            PayoutMethodHyperwalletOption(
                option = type.type,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSelect(type) }
                    .padding(16.dp),
            )

            AxsHorizontalDivider()
        }
    }
}

/**
 * Uses a default State and the no-op sendEvent, so any selection or edit in the preview changes
 * nothing.
 */
@AxsPreview
@Composable
private fun Preview() =
    AxsThemePreview {
        Column(
            verticalArrangement = Arrangement.spacedBy(26.dp),
            modifier =
                Modifier
                    .padding(16.dp),
        ) {
            AddPayoutMethodStep(
                state =
                    AddPayoutMethodContract.State(),
            )
        }
    }
