package com.belrelia.sdk.tickets.ui.order

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.R
import java.util.Date

@Composable
fun SeatInfo(
    ticket: AXSTicket,
    fanClubBarcode: String?,
    region: AXSRegionData,
    system: AXSOrder.System,
    modifier: Modifier = Modifier
) {
    // The location is shown unless a hide-until date is set and not yet passed
    val hasLocationBeenReveal = ticket.hideLocationUntil?.date?.let { Date() > it } ?: true

    Column(modifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has a fixed 28dp footprint (24dp plus 4dp padding), taken before the
            // weighted cells share the rest.
            if (ticket.isVip) {
                Icon(
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .size(24.dp),
                    painter = painterResource(R.drawable.axs_ic_star),
                    contentDescription = "VIP",
                    tint = MaterialTheme.colorScheme.primaryContainer
                )
            }
            // Blank codes are skipped like null, so no empty weighted cell takes up width.
            ticket.priceCode?.let {
                if (it.isNotBlank()) {
                    Text(
                        modifier = Modifier
                            .weight(2f)
                            .testTag("PriceCode"),
                        text = it,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // With both texts present the free width splits 2:1:2, so each text gets 2/5. With
            // only the neighborhood, it gets 2/3 and stays right-aligned.
            Spacer(Modifier.weight(1f))
            ticket.neighborhood?.let {
                if (it.isNotBlank()) {
                    Text(
                        modifier = Modifier
                            .weight(2f)
                            .testTag("SeatNeighborhood"),
                        text = it,
                        textAlign = TextAlign.End,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }

        // General admission shows only the section print description, so the hide-until date has
        // no effect there.
        if (ticket.isGA) {
            SeatPositionGeneralAdmission(ticket.sectionPrintDescription)
        } else {
            SeatPositionNormal(ticket, hasLocationBeenReveal)
        }

        SeatDescription(ticket, system, region)

        // The membership line appears only for a non-blank barcode.
        if (!fanClubBarcode.isNullOrBlank()) {
            Text(
                modifier = Modifier.padding(vertical = 8.dp),
                text = stringResource(
                    R.string.axs_tickets_order_details_ticket_fanclub_membership,
                    fanClubBarcode
                ),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
private fun SeatPositionNormal(ticket: AXSTicket, hasLocationBeenReveal: Boolean) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Equal weights give section, row and seat a third each.
        SeatPositionItem(
            titleId = R.string.axs_tickets_order_details_ticket_section,
            value = if (hasLocationBeenReveal) ticket.section else "--",
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .weight(1f)
                .clearAndSetSemantics {
                    // Replaces the item's own semantics so screen readers announce one phrase; it
                    // repeats the visible value, including the "--" placeholder while the location
                    // is hidden.
                    contentDescription = "Section ${
                        if (hasLocationBeenReveal) ticket.section else "--"
                    }"
                }
        )

        SeatPositionItem(
            titleId = R.string.axs_tickets_order_details_ticket_row,
            value = if (hasLocationBeenReveal) ticket.row ?: "" else "--",
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.weight(1f)
        )

        SeatPositionItem(
            titleId = R.string.axs_tickets_order_details_ticket_seat,
            value = if (hasLocationBeenReveal) ticket.seat else "--",
            horizontalAlignment = Alignment.End,
            modifier = Modifier.weight(1f),
        )
    }
}
