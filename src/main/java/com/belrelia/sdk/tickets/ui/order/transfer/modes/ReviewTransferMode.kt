package com.belrelia.sdk.tickets.ui.order.transfer.modes

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource

import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel

internal object ReviewTransferMode : TransferFlowMode {
    @Composable
    override fun getTitle(): String = stringResource(R.string.axs_tickets_transfer_steps_review)

    @Composable
    override fun Content(
        state: TransferTicketsContract.State,
        sendEvent: (TransferTicketsContract.Event) -> Unit,
    ) {
        // The review UI is built only from the ticket data that TransferOrderTickets passes in.
        TransferOrderTickets(state) { ticketsData ->
            UI(state, ticketsData, sendEvent)
        }
    }

    @Composable
    override fun BottomPanelAction(state: TransferTicketsContract.State, sendEvent: (TransferTicketsContract.Event) -> Unit) {
        // Both flows start at false, so the action stays disabled and no spinner shows until they
        // emit.
        val isLoading = state.isLoading.collectAsState(initial = false)
        val stepDataReady = state.currentStepDataReady.collectAsState(initial = false)
        val transferToTextFeatureEnabled = state.transferToTextFeatureEnabled
        // The text-transfer flag picks the panel. When it is on, a Back action returns to the
        // previous mode next to Transfer. When it is off, only a single confirm button is shown.
        if (transferToTextFeatureEnabled) {
            AxsBottomActionPanel(
                actionText = stringResource(R.string.axs_tickets_transfer_btn_transfer),
                secondaryActionText = stringResource(R.string.axs_tickets_transfer_btn_back),
                background = MaterialTheme.colorScheme.background,
                isActionEnabled = stepDataReady.value,
                isLoading = isLoading.value,
                topPadding = true,
                onSecondaryAction = {
                    sendEvent(TransferTicketsContract.Event.PreviousMode)
                },
                onAction = {
                    sendEvent(TransferTicketsContract.Event.Transfer)
                },
            )
        } else {
            AxsBottomActionPanel(
                actionText = stringResource(R.string.axs_tickets_transfer_btn_confirm_transfer),
                background = MaterialTheme.colorScheme.background,
                isActionEnabled = stepDataReady.value,
                isLoading = isLoading.value,
                topPadding = true,
                onAction = {
                    sendEvent(TransferTicketsContract.Event.Transfer)
                },
            )
        }
    }
}
