package com.belrelia.sdk.tickets.ui.order

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.ui.shared.AxsRefundTag
import com.belrelia.sdk.ui.widgets.custom.AxsHorizontalDivider

/**
 * The refresh and share callbacks default to no-ops.
 */
@Composable
private fun TicketCard(
    modifier: Modifier = Modifier,
    information: OrderDetailsContract.TicketInformation,
    loaded: OrderDetailsContract.OrderState.Loaded,
    seatBarcodeReloading: Boolean,
    refresh: () -> Unit = {},
    shareSeatLocator: (AXSTicket) -> Unit = {},
) {
    val ticket = information.ticket

    Card(
        modifier = modifier,
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
    ) {
        Column {
            // This sits outside the 16dp padded column, so it spans the card's full width.
            EntranceInfo(ticket)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            ) {
                // Tag
                val refundStatus = if (!loaded.displayTicketLevelRefundStatus) null else ticket.refund?.status

                // The refund tag shows only when the order enables ticket-level refund status and
                // the ticket has a refund. Otherwise the status stays null and no tag or its 4dp
                // gap is drawn.
                refundStatus?.let { AxsRefundTag(it, modifier = Modifier.padding(bottom = 4.dp)) }

                // Name and Details
                SeatInfo(
                    ticket = ticket,
                    fanclubMembershipId = loaded.fanclubMembershipId,
                    region = loaded.region,
                    system = loaded.system,
                )
            }

            // The divider belongs to the barcode section, so a NotAvailable locator hides both and
            // leaves no trailing divider.
            if (information.seatLocator != OrderDetailsContract.SeatLocator.NotAvailable) {
                AxsHorizontalDivider(modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp))

                SeatBarcode(
                    ticket = ticket,
                    locator = information.seatLocator,
                    refreshing = seatBarcodeReloading,
                    refresh = refresh,
                    share = shareSeatLocator,
                )
            }
        }
    }
}
