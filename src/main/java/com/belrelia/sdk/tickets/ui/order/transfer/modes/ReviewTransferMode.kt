/*
 * Provides the review step of the ticket transfer flow, with its title, its content and its bottom
 * action panel. Content wraps UI in TransferOrderTickets, which supplies the tickets data. UI
 * builds an AXSTicketTransfer from the target recipient and renders TransferDetails, with links
 * back to the recipient step and the seat selection step. The bottom panel depends on
 * transferToTextFeatureEnabled: it shows either a Back and Transfer pair or a single confirm
 * button. Both forms send Transfer, stay disabled until currentStepDataReady is true and show
 * progress while isLoading is true. Three previews render UI with a phone recipient, an email
 * recipient and the text-transfer flag off.
 */
package com.belrelia.sdk.tickets.ui.order.transfer.modes

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSPhoneNumber
import com.belrelia.sdk.shared.models.AXSTicketTransfer
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.OrderPreviewProvider
import com.belrelia.sdk.tickets.ui.order.transfer.shared.TransferDetails
import com.belrelia.sdk.ui.theme.AxsThemePreview
import kotlinx.coroutines.flow.flowOf

internal object ReviewTransferMode : TransferFlowMode {
    @Composable
    override fun getTitle(): String = stringResource(R.string.axs_tickets_transfer_steps_review)

    @Composable
    override fun Content(
        state: TransferTicketsContract.State,
        sendEvent: (TransferTicketsContract.Event) -> Unit,
    ) {
        // UI is composed inside TransferOrderTickets' content lambda and receives the tickets data
        // it provides.
        TransferOrderTickets(state) { ticketsData ->
            UI(state, ticketsData, sendEvent)
        }
    }

    @Composable
    override fun BottomPanelAction(state: TransferTicketsContract.State, sendEvent: (TransferTicketsContract.Event) -> Unit) {
        // Both flows start at false, so until they emit the button is disabled and shows no
        // progress.
        val isLoading = state.isLoading.collectAsState(initial = false)
        val stepDataReady = state.currentStepDataReady.collectAsState(initial = false)
        // This flag is a plain value on the state, not a flow, so it is read directly without
        // collecting.
        val transferToTextFeatureEnabled = state.transferToTextFeatureEnabled
        if (transferToTextFeatureEnabled) {
            // With the flag on, the panel has a Back button that sends PreviousMode as well as the
            // Transfer button.
            AxsBottomActionPanel(
                confirmText = stringResource(R.string.axs_tickets_transfer_btn_transfer),
                cancelText = stringResource(R.string.axs_tickets_transfer_btn_back),
                color = MaterialTheme.colorScheme.background,
                enabled = stepDataReady.value,
                isInProgress = isLoading.value,
                onClickCancel = {
                    sendEvent(TransferTicketsContract.Event.PreviousMode)
                },
                onClick = {
                    sendEvent(TransferTicketsContract.Event.Transfer)
                },
            )
        } else {
            // With the flag off, the panel has a single confirm button and no back action.
            AxsBottomActionPanel(
                text = stringResource(R.string.axs_tickets_transfer_btn_confirm_transfer),
                color = MaterialTheme.colorScheme.background,
                enabled = stepDataReady.value,
                isInProgress = isLoading.value,
                onClick = {
                    sendEvent(TransferTicketsContract.Event.Transfer)
                },
            )
        }
    }
}

/**
 * The defaults, an empty TicketsData and a no-op event callback, let the previews call UI with
 * only a state.
 */
@Composable
internal fun UI(
    state: TransferTicketsContract.State,
    data: TransferTicketsContract.TicketsData = TransferTicketsContract.TicketsData(),
    onEvent: (TransferTicketsContract.Event) -> Unit = {},
) {
    // The value is null until the recipient flow emits, and while it is null nothing is drawn.
    val recipient = state.targetRecipient.collectAsState(initial = null).value

    // A null phone stays null in toMobile; a present phone is passed on as its toString text.
    val ticketTransfer = recipient?.let {
        AXSTicketTransfer(
            firstName = it.firstName,
            lastName = it.lastName,
            toEmail = it.email,
            toMobile = it.phone?.toString(),
        )
    }

    ticketTransfer?.let {
        // The arguments are positional: the selected tickets, the transfer, a fill-size modifier,
        // a fixed false, and the converted tickets.
        TransferDetails(
            data.selectedTickets,
            it,
            Modifier.fillMaxSize(),
            false,
            data.ticketsConverted,
            onReviewClick = {
                onEvent(TransferTicketsContract.Event.GoToRecipientMode)
            },
            onTicketsClick = {
                onEvent(TransferTicketsContract.Event.GoToMode(SelectSeatsMode))
            }
        )
    }
}

/**
 * Previews a recipient who has a phone number and no email, with the text-transfer flag on.
 */
@Preview
@Composable
private fun PreviewText(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder,
) {
    AxsThemePreview {
        UI(
            state = TransferTicketsContract.State(
                transferToTextFeatureEnabled = true,
                order = flowOf(order),
                targetRecipient = flowOf(
                    AXSTransferRecipient(
                        firstName = "John",
                        lastName = "Doe",
                        phone = AXSPhoneNumber(countryCode = 1, phoneNumber = "344444")
                    )
                ),
            ),
        )
    }
}

/**
 * Previews a recipient who has only an email, with the text-transfer flag on.
 */
@Preview
@Composable
private fun PreviewEmail(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder,
) {
    AxsThemePreview {
        UI(
            state = TransferTicketsContract.State(
                transferToTextFeatureEnabled = true,
                order = flowOf(order),
                targetRecipient = flowOf(
                    AXSTransferRecipient(
                        firstName = "John",
                        lastName = "Doe",
                        email = "jdoe@mail.com",
                    )
                ),
            ),
        )
    }
}

/**
 * Uses the same email recipient as the previous preview, but with transferToTextFeatureEnabled set
 * to false in the state.
 */
@Preview
@Composable
private fun PreviewTransferLegacy(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder,
) {
    AxsThemePreview {
        UI(
            state = TransferTicketsContract.State(
                transferToTextFeatureEnabled = false,
                order = flowOf(order),
                targetRecipient = flowOf(
                    AXSTransferRecipient(
                        firstName = "John",
                        lastName = "Doe",
                        email = "jdoe@mail.com",
                    )
                ),
            ),
        )
    }
}
