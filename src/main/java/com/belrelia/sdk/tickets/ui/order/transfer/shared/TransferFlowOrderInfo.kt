/*
 * Builds the order summary headers for the ticket transfer screens, with a ticket-count badge in
 * each. Layout and order details come from the shared flow and review wrappers, and this code only
 * supplies the badge as their trailing content. The flow variant counts the tickets list it
 * receives, while the review variant takes a precomputed count. The review variant passes its
 * customization flag to both the wrapper and the badge.
 */
package com.belrelia.sdk.tickets.ui.order.transfer.shared

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.shared.flows.AxsReviewOrderInfo
import com.belrelia.sdk.tickets.ui.shared.flows.AxsTicketsFlowOrderInfo
import com.belrelia.sdk.ui.providers.LocalCustomizedTheme

@Composable
internal fun TransferFlowOrderInfo(
    order: AXSOrder,
    tickets: List<AXSTicket>,
    modifier: Modifier = Modifier
) {
    AxsTicketsFlowOrderInfo(order, modifier) {
        // The badge shows the list size, so three tickets display "3".
        TicketsIcon(tickets.size)
    }
}

@Composable
internal fun TransferReviewOrderInfo(
    order: AXSOrder,
    ticketsCount: Int,
    modifier: Modifier = Modifier,
    customizationSupported: Boolean = false
) {
    // The same customizationSupported value goes to the wrapper and the badge, so both pick their
    // colours under the same setting.
    AxsReviewOrderInfo(order, modifier, customizationSupported) {
        TicketsIcon(ticketsCount, customizationSupported)
    }
}

@Composable
private fun TicketsIcon(count: Int, customizationSupported: Boolean = false) {
    Box(modifier = Modifier
        .size(width = 38.dp, height = 32.dp)
        .semantics(true) {},
    ) {
        val customization = LocalCustomizedTheme.current
        Icon(
            painter = painterResource(id = R.drawable.ic_transfer_tickets),
            contentDescription = "",
            tint = customization.color(
                customizationSupported,
                selector = { null },
                defaultLight = { it.background },
                defaultDark = { it.outline }
            )
        )
        // The count is centred over the icon, and the end and bottom padding nudge it up and left
        // inside the 38 by 32 box.
        Text(
            text = count.toString(),
            modifier = Modifier
                .align(Alignment.Center)
                .clearAndSetSemantics {
                    // Clearing the text's own semantics means a count of 2 is read as "2 Ticket"
                    // rather than just "2".
                    contentDescription = "$count Ticket"
                }
                .padding(start = 0.dp, top = 0.dp, end = 2.dp, bottom = 2.dp),
            color = customization.color(customizationSupported,
                { it.primary },
                { it.onPrimary },
                { it.onPrimary },
            ),
            style = MaterialTheme.typography.titleSmall

        )
    }
}
