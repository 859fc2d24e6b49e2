/*
 * Builds the payout-method bottom sheet content from State holders the caller has already
 * collected, wiring selection to a ChangePayoutMethod event, cancel to add-payout-method
 * navigation and dismiss to hiding the sheet. Both State values are read once per composition and
 * handed to PayoutMethodsOptions.
 */
package com.belrelia.sdk.payments.ui.payout.transfer

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.ui.payout.transfer.TransferBalanceContract.Event
import com.belrelia.sdk.ui.navigation.Navigator
import com.belrelia.sdk.ui.providers.BottomSheetProvider

@Composable
internal fun ColumnScope.TransferBalanceScreenPayoutContent(
    bottomSheet: BottomSheetProvider,
    sendEvent: (Event) -> Unit,
    navigate: Navigator,
    navDirections: TransferBalanceDirections,
    state: TransferBalanceContract.State,
    availableMethodsDelegate: State<List<AXSPayoutMethod>>,
    selectedMethodDelegate: State<AXSPayoutMethod>,
) {
    val availableMethods = availableMethodsDelegate.value
    val selectedMethod = selectedMethodDelegate.value
    val onMethodsSheetDismiss = bottomSheet::hide
    // Remembered per sendEvent so the sheet gets the same lambda until the event sink changes.
    val onChangePayoutMethod = remember(sendEvent) {
        { method: AXSPayoutMethod -> sendEvent(Event.ChangePayoutMethod(method)) }
    }
    // Rebuilt when navigate, navDirections or state changes, so the route always uses the current
    // state's region and memberId.
    val onAddMethodClick = remember(navigate, navDirections, state) {
        {
            navigate(
                navDirections.addPayoutMethod(
                    state.region,
                    state.memberId
                )
            )
        }
    }

    PayoutMethodsOptions(
        list = availableMethods,
        selected = selectedMethod,
        onSelect = onChangePayoutMethod,
        onCancel = onAddMethodClick,
        onDismiss = onMethodsSheetDismiss,
    )
}
