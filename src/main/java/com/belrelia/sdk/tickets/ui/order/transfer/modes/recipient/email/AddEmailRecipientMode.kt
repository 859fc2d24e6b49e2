package com.belrelia.sdk.tickets.ui.order.transfer.modes.recipient.email

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource

import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract
import com.belrelia.sdk.tickets.ui.order.transfer.modes.TransferFlowMode
import com.belrelia.sdk.tickets.ui.order.transfer.modes.TransferOrderTickets
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel

internal object AddEmailRecipientMode : TransferFlowMode {

    @Composable
    override fun getTitle(): String {
        return stringResource(R.string.axs_tickets_transfer_steps_recipient)
    }

    @Composable
    override fun Content(
        state: TransferTicketsContract.State,
        sendEvent: (TransferTicketsContract.Event) -> Unit
    ) {
        TransferOrderTickets(state) {
            UI(state, sendEvent)
        }
    }

    @Composable
    override fun BottomPanelAction(
        state: TransferTicketsContract.State,
        sendEvent: (TransferTicketsContract.Event) -> Unit
    ) {
        // Both flows start at false, so Continue stays disabled and shows no spinner until the
        // state emits. The button is enabled only once the current step's data is ready.
        val readyForNextMode by state.currentStepDataReady.collectAsState(initial = false)
        val isLoading by state.isLoading.collectAsState(initial = false)
        AxsBottomActionPanel(
            stringResource(R.string.axs_tickets_transfer_btn_continue),
            backgroundColor = MaterialTheme.colorScheme.background,
            enabled = readyForNextMode,
            loading = isLoading
        ) {
            // The tap only advances the flow. Enabling the button from readiness is what keeps it
            // from firing early.
            sendEvent(TransferTicketsContract.Event.NextMode)
        }

    }
}
