/*
 * Renders a seat-selection screen: an optional title heading and subtitle, then one expandable
 * card per available order that lists that order's tickets as selectable rows. AxsSelectSeatsView
 * turns each AxsOrderInfo into an OrderCard, which wraps AxsExpandableOrder with a header (image,
 * event title, date, ticket count) and one SelectableTicketRow per ticket. Selection state is not
 * held here. The caller passes selectedOrder and selectedTickets in, receives changes through
 * onOrderClick and onTicketSelectionChange, and must pass updated values back for the screen to
 * change.
 */
package com.belrelia.sdk.tickets.ui.shared.flows

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.shared.AxsExpandableOrder
import com.belrelia.sdk.tickets.ui.shared.AxsOrderImage
import com.belrelia.sdk.tickets.ui.shared.AxsOrderDate
import com.belrelia.sdk.tickets.ui.shared.SelectableTicketRow
import com.belrelia.sdk.ui.widgets.custom.AxsEventTitle

/**
 * futureAvailableFormat and futureAvailableSelector are not used here; they are handed unchanged
 * to every ticket row.
 */
@Composable
fun AxsSelectSeatsView(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    availableOrders: List<AxsOrderInfo>,
    selectedOrder: AXSOrder?,
    selectedTickets: List<AXSTicket>,
    futureAvailableFormat: Int,
    futureAvailableSelector: (AXSTicket) -> AXSTime,
    onOrderClick: (AxsOrderInfo) -> Unit = {},
    onTicketSelectionChange: (AXSTicket, Boolean) -> Unit = {_, _ -> },
) {
    // The context is read only to load the string resource that the title is compared with below.
    val context = LocalContext.current
    // The caller's modifier is chained after the background, width and padding, so it adds to them
    // rather than replacing them.
    Column(
        Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxWidth()
            .padding(vertical = 24.dp)
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null title or subtitle leaves its Text out entirely. The test tag lets UI tests find
        // the heading.
        title?.let {
            Text(
                modifier = Modifier
                    .semantics { heading() }
                    .testTag("SelectSeatTitle"),
                text = it,
                style = MaterialTheme.typography.displayMedium
            )
        }
        subtitle?.let {
            Text(
                modifier = Modifier.padding(vertical = 16.dp),
                text = it, style = MaterialTheme.typography.bodyLarge
            )
        }

        // Each entry produces one card. An empty list leaves only the title and subtitle. A card
        // counts as selected when its order equals selectedOrder.
        availableOrders.forEach {
            OrderCard(
                order = it.order,
                tickets = it.availableTickets,
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .semantics {
                        // Dropdown semantics are added only when the title differs from the
                        // transfer-mode seats title. A null title also differs, so it gets them.
                        // The state description follows selectedOrder, not the card's own expanded
                        // state.
                        if (title != context.getString(R.string.axs_tickets_transfer_mode_seats_title)) {
                            role = Role.DropdownList
                            stateDescription = if (it.order == selectedOrder) "Expanded" else "Collapsed"
                        }
                    },
                selected = it.order == selectedOrder,
                futureAvailableFormat = futureAvailableFormat,
                futureAvailableSelector = futureAvailableSelector,
                onClick = { onOrderClick(it) },
                onTicketSelectionChange = onTicketSelectionChange,
                selectedTickets = selectedTickets
            )
        }
    }
}

/**
 * [futureAvailableSelector] gives the date from which a ticket may be picked.
 */
@Composable
private fun OrderCard(
    order: AXSOrder,
    tickets: List<AXSTicket>,
    selectedTickets: List<AXSTicket>,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    futureAvailableFormat: Int,
    futureAvailableSelector: (AXSTicket) -> AXSTime,
    onClick: () -> Unit = {},
    onTicketSelectionChange: (AXSTicket, Boolean) -> Unit = { _, _ -> },
) {

    // The border is built inside composed because MaterialTheme values can only be read during
    // composition, and it appears only on the selected card. Selection sets only the starting
    // expansion. Each expand or collapse calls onClick, which reaches the caller as onOrderClick
    // with this order's info. Ticket rows are disabled when the event has livestream enabled. A
    // row shows as selected when its ticket is found in selectedTickets by equality.
    AxsExpandableOrder(
        Modifier
            .fillMaxWidth()
            .then(modifier)
            .composed {
                if (selected) border(
                    2.dp,
                    MaterialTheme.colorScheme.primaryContainer,
                    MaterialTheme.shapes.medium
                )
                else this
            },
        tickets,
        initialExpanded = selected,
        animateContent = true,
        onExpandedChanged = onClick,
        headerContent = {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The translucent onSurface background fills the clipped 80dp box, so it shows
                // wherever the image does not cover it.
                AxsOrderImage(
                    order = order,
                    modifier = Modifier
                        .size(80.dp)
                        .clip(MaterialTheme.shapes.medium)
                        .background(MaterialTheme.colorScheme.onSurface.copy(.2f)),
                )

                Column(
                    Modifier.padding(start = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    AxsEventTitle(order.event)
                    AxsOrderDate(order)

                    // The count is passed twice: once to pick the plural form and once as the
                    // format argument. For example, 3 tickets picks the form for 3 and inserts 3
                    // into it.
                    Text(
                        pluralStringResource(
                            R.plurals.axs_tickets_shared_tickets_format,
                            tickets.size, tickets.size
                        )
                    )
                }
            }
        },
        ticketContent = { ticket ->
            val itemEnabled = !order.event.livestreamEnabled
            val isThisTicketSelected = ticket in selectedTickets
            SelectableTicketRow(
                ticket,
                Modifier.testTag("SeatsRows"),
                itemEnabled,
                isThisTicketSelected,
                futureAvailableFormat,
                futureAvailableSelector,
                onTicketSelectionChange
            )
        }
    )
}
