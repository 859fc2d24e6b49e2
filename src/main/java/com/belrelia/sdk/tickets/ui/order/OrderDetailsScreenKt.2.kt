package com.belrelia.sdk.tickets.ui.order

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.R

@Composable
private fun SeatPositionGeneralAdmission(seatPosition: String?) {
    // A null or blank position draws nothing.
    if (!seatPosition.isNullOrBlank()) {
        Text(
            text = seatPosition,
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.displaySmall
        )
    }
}

@Composable
private fun SeatPositionItem(
    title: Int,
    value: String,
    horizontalAlignment: Alignment.Horizontal,
    modifier: Modifier = Modifier,
) {
    // Merging lets accessibility services read the title and value as one item.
    val semantics = Modifier.semantics(
        mergeDescendants = true
    ) {}

    Column(
        modifier = semantics.then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontalAlignment
    ) {
        Text(
            text = stringResource(title).uppercase(),
            modifier = Modifier.testTag("SeatInfoSectionTitle"),
            style = MaterialTheme.typography.bodyMedium
        )

        Text(
            text = value,
            modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 4.dp)
                .testTag("SeatInfoSectionValue"),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.displaySmall
        )
    }
}

@Composable
private fun SeatDescription(ticket: AXSTicket, system: AXSOrder.System?, data: AXSRegionData) {
    val seatInfo = when (data) {
        // UK orders put seatInfo2 before seatInfo. Null or blank parts are dropped, and the rest
        // are joined with ", ", e.g. "A", "12" gives "A, 12".
        AXSRegionData.UK -> listOf(ticket.seatInfo2, ticket.seatInfo, ticket.seatAttributes)
        else -> listOf(ticket.seatInfo, ticket.seatInfo2, ticket.seatAttributes)
    }.filter {
        // An empty list becomes null rather than an empty string, so no separator is added later.
        it.isNullOrBlank().not()
    }.ifEmpty { null }?.joinToString()

    // Only general admission tickets show a seat ID. Flash uses seatId, Veritix uses
    // primarySeatId, and any other system shows none.
    val seatId = when {
        ticket.isGA() && system == AXSOrder.System.Flash -> ticket.seatId
        ticket.isGA() && system == AXSOrder.System.Veritix -> ticket.primarySeatId
        else -> null
    }?.let {
        stringResource(R.string.axs_tickets_order_details_seat_id_format, it)
    }

    // The two parts are joined with ". ". If both are missing, the result is null and no Text is
    // drawn.
    val seatInfoText = listOf(seatInfo, seatId).filter {
        it.isNullOrBlank().not()
    }.joinToString(". ").takeIf { it.isNotBlank() }

    seatInfoText?.let { text ->
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 16.dp),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
