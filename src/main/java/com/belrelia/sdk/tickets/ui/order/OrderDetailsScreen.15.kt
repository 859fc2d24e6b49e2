package com.belrelia.sdk.tickets.ui.order

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.R

// Seat barcode section: switches between the available seat locator
// and the not-scanned message with its refresh action.
@Composable
private fun SeatBarcode(
    ticket: AXSTicket,
    locator: OrderDetailsContract.SeatLocator,
    refreshing: Boolean,
    refresh: () -> Unit,
    share: (AXSTicket) -> Unit
) {
    // Crossfade animates whenever the locator state changes. During the fade the lambda runs for
    // both the outgoing and incoming states, so the body must read `it` and not `locator`.
    Crossfade(
        modifier = Modifier.fillMaxWidth(),
        targetState = locator,
        label = "Seat Barcode"
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Any other locator state renders an empty column, so switching to it fades out the
            // current content.
            when (it) {
                is OrderDetailsContract.SeatLocator.Available -> {
                    // This comes from the state being drawn, so the fading-out frame keeps its own
                    // barcode rather than the new one.
                    val barcode = it.barcode
                    SeatLocator(ticket, barcode)
                    // The share row appears only when the ticket permits transferring its seat
                    // locator. The whole row is the tap target.
                    if (ticket.canTransferSeatLocator) {
                        Row(modifier = Modifier
                            .fillMaxWidth()
                            .clickable { share(ticket) }
                            .padding(vertical = 16.dp),
                            horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                            // The label sets no color of its own, so Text takes its color from
                            // this provided content color.
                            CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.primaryContainer) {
                                Text(
                                    modifier = Modifier.padding(end = 8.dp),
                                    text = stringResource(R.string.axs_tickets_order_details_ticket_share_label),
                                    style = MaterialTheme.typography.labelLarge,
                                    fontSize = 16.sp, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                }
                is OrderDetailsContract.SeatLocator.NotScanned -> {
                    Text(
                        modifier = Modifier.padding(top = 24.dp),
                        text = stringResource(R.string.axs_tickets_order_details_ticket_not_scanned),
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleSmall
                    )
                    Row(
                        modifier = Modifier.padding(bottom = 24.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(R.string.axs_tickets_order_details_ticket_not_scanned_line2),
                            color = MaterialTheme.colorScheme.onBackground,
                            style = MaterialTheme.typography.titleSmall
                        )
                        // Taps are ignored while a refresh is in flight, which prevents
                        // overlapping refresh calls. The 0.38 alpha dims the label to show it is
                        // disabled.
                        Text(
                            modifier = Modifier
                                .padding(start = 4.dp)
                                .semantics {
                                    // This makes accessibility services announce the text as a
                                    // button.
                                    role = Role.Button
                                }.clickable(enabled = !refreshing) { refresh() },
                            text = stringResource(R.string.axs_tickets_order_details_ticket_not_scanned_action),
                            color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = if (refreshing) 0.38f else 1f),
                            fontSize = 14.sp, fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelLarge
                        )
                    }
                }
                else -> {}
            }
        }
    }
}
