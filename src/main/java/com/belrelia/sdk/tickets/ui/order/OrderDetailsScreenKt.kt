/*
 * Compose building blocks for the order details screen: a centred static message, a horizontal
 * pager of ticket cards, seat position labels and a one-line seat description. The pager shows one
 * TicketCard per entry of the supplied ticket list and passes the shared loaded order state,
 * barcode reload flag and callbacks to each card. It also reports page changes back through
 * onScrolled. SeatDescription merges several optional ticket fields, ordered by region, with a
 * general-admission seat id into a single text line. It renders nothing when every part is empty.
 */
package com.belrelia.sdk.tickets.ui.order

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSTicket
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.R

// Centred message block with an optional bold title above the formatted message.
@Composable
internal fun StaticTicketMessage(
    @StringRes message: Int,
    @StringRes title: Int? = null,
    vararg args: Any
) {
    // The fixed 156dp height keeps the block the same size whatever the message length, with the
    // column centred inside it.
    Box(
        modifier = Modifier.height(156.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The title is drawn only when a resource id is given, and it has extra vertical
            // padding to separate it from the message.
            title?.let {
                Text(
                    text = stringResource(id = it),
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 10.dp),
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
            // The varargs are spread into the string resource as its format arguments.
            Text(
                text = stringResource(message, *args),
                modifier = Modifier.padding(horizontal = 24.dp),
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall,
            )
        }
    }
}

@Composable
internal fun StaticTicketsList(
    orderState: OrderDetailsContract.OrderState.Loaded,
    tickets: List<OrderDetailsContract.TicketInformation>,
    seatBarcodeReloading: Boolean,
    state: PagerState,
    onScrolled: (Int) -> Unit,
    refreshSeatBarcode: () -> Unit,
    shareSeatLocator: (ticket: AXSTicket) -> Unit,
) {
    // Notify the caller each time the current page changes.
    LaunchedEffect(state.currentPage) {
        // The effect restarts whenever currentPage changes, so the caller gets the initial page on
        // first composition and then each new page index.
        onScrolled(state.currentPage)
    }
    // Each page indexes tickets directly, so the pager state's page count must not exceed
    // tickets.size.
    HorizontalPager(state = state) { index ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            TicketCard(
                modifier = Modifier.fillMaxWidth(),
                information = tickets[index],
                loaded = orderState,
                seatBarcodeReloading = seatBarcodeReloading,
                refresh = refreshSeatBarcode,
                shareSeatLocator = shareSeatLocator,
            )
        }
    }
}

@Composable
internal fun SeatPositionGeneralAdmission(seatPosition: String?) {
    // Null, empty or whitespace-only positions render nothing.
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
internal fun SeatPositionItem(
    titleId: Int,
    value: String,
    horizontalAlignment: Alignment.Horizontal,
    modifier: Modifier = Modifier,
) {
    // Merging descendants exposes the title and value as one accessibility node, and the caller's
    // modifier is applied after it.
    val semantics = Modifier.semantics(
        mergeDescendants = true
    ) {}

    Column(
        modifier = semantics.then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontalAlignment
    ) {
        // The test tags let UI tests find the uppercased title and the value separately.
        Text(
            text = stringResource(titleId).uppercase(),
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
internal fun SeatDescription(ticket: AXSTicket, system: AXSOrder.System?, data: AXSRegionData) {
    // UK orders list seatInfo2 before seatInfo; every other region puts seatInfo first, and
    // seatAttributes always comes last.
    val seatInfo = when (data) {
        AXSRegionData.UK -> listOf(ticket.seatInfo2, ticket.seatInfo, ticket.seatAttributes)
        else -> listOf(ticket.seatInfo, ticket.seatInfo2, ticket.seatAttributes)
    }.filter {
        // Null or blank fields are dropped, and an all-empty list becomes null. Otherwise the
        // remaining fields are joined with the default ", ", e.g. "Block 3, Row B".
        it.isNullOrBlank().not()
    }.ifEmpty { null }?.joinToString()

    // A seat id is shown only for general-admission tickets on Flash (seatId) or Veritix
    // (primarySeatId). Any other case, or a null id, skips the formatted string.
    val seatId = when {
        ticket.isGA && system == AXSOrder.System.Flash -> ticket.seatId
        ticket.isGA && system == AXSOrder.System.Veritix -> ticket.primarySeatId
        else -> null
    }?.let {
        stringResource(R.string.axs_tickets_order_details_seat_id_format, it)
    }

    // The parts are joined with ". ", e.g. "Block 3, Row B. " followed by the formatted seat id.
    // When both are missing, takeIf yields null and no Text is emitted.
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
