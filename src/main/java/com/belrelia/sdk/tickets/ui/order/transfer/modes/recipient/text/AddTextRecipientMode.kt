package com.belrelia.sdk.tickets.ui.order.transfer.modes.recipient.text

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract
import com.belrelia.sdk.tickets.ui.order.transfer.modes.TransferFlowMode
import com.belrelia.sdk.tickets.ui.order.transfer.modes.TransferOrderTickets
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel

internal object AddTextRecipientMode : TransferFlowMode {

    @Composable
    override fun getTitle(): String {
        return stringResource(R.string.axs_tickets_transfer_steps_recipient)
    }

    @Composable
    override fun Content(
        state: TransferTicketsContract.State,
        sendEvent: (TransferTicketsContract.Event) -> Unit
    ) {
        // Read during composition because the contact picker callback runs later, where a
        // composition local cannot be read.
        val context = LocalContext.current
        TransferOrderTickets(state) {
            UI(
                state,
                sendEvent,
                onPickContactRequest = {
                    pickContact(context)
                }
            )
        }
    }

    @Composable
    override fun BottomPanelAction(
        state: TransferTicketsContract.State,
        sendEvent: (TransferTicketsContract.Event) -> Unit
    ) {
        val recipients by state.availableRecipients.collectAsState(initial = emptyList())
        val doesUserHaveTransfers = recipients.isNotEmpty()
        val currentQuery by state.recipientFilterQuery.collectAsState(initial = "")
        val queryHint by state.recipientQueryHint.collectAsState(initial = null)
        // Whitespace-only input counts as empty.
        val isQueryEmpty = currentQuery.isBlank()
        // Starts as denied, so the search box receives true until the first real value arrives.
        val transferDenied by state.transferDenied.collectAsState(initial = true)

        // The search panel is hidden only when there are no available recipients and the query is
        // blank, so typing keeps it visible even with an empty list.
        if (doesUserHaveTransfers || !isQueryEmpty)
            AxsBottomActionPanel(
                backgroundColor = MaterialTheme.colorScheme.background
            ) {
                RecipientSearchBox(
                    currentQuery,
                    queryHint,
                    transferDenied,
                    onQueryChanged = {
                        sendEvent(
                            TransferTicketsContract.Event.SetRecipientSearchFilter(
                                it
                            )
                        )
                    }
                )
            }
    }
}
