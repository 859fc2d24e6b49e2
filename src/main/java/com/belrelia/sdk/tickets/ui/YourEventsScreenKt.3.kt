package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicketTransfer
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.utils.formats.DateFormats
import java.util.Calendar

@Composable
private fun TransferCard(
    order: AXSOrder,
    index: Int,
    transfer: AXSTicketTransfer,
    isFuture: Boolean,
    modifier: Modifier = Modifier
) {
    // Veritix is checked before isFuture, so Veritix orders always get the e-ticket wording,
    // whether the transfer is pending or completed.
    val transferResId = when {
        order.system == AXSOrder.System.Veritix -> R.string.axs_tickets_your_events_transfer_eticket_format
        isFuture -> R.string.axs_tickets_your_events_transfer_pending_format
        else -> R.string.axs_tickets_your_events_transfer_completed_format
    }
    // If formatting yields null, the date placeholder is filled with an empty string.
    val dateText = transfer.transferDate.format(DateFormats.dateFormat(DateFormats.DateFormatStyle.Medium)) ?: ""
    // Prefer a non-blank e-mail, fall back to the phone number
    val targetText = transfer.email?.takeIf { it.isNotBlank() } ?: transfer.phoneNumber?.toString().orEmpty()
    // The target is the first format argument and the date the second; the target is empty when
    // there is no usable e-mail and no phone number.
    val text = stringResource(transferResId, targetText, dateText)

    // The caller's modifier is applied after the full width and surface background.
    Column(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        OrderCard(order, index)

        Text(
            text = text,
            modifier = Modifier
                .padding(top = 16.dp)
                .testTag("TransferredToText"),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
fun PastEventsPage(
    categories: List<YourEventsContract.OrderCategory>,
    loading: Boolean = false,
    onEmptyCta: (() -> Unit)? = null,
) {
    when {
        // A spinner shows only while nothing is loaded yet; during a reload with existing
        // categories the list stays visible.
        loading && categories.isEmpty() -> LoadingPage()
        categories.isNotEmpty() -> {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Group orders by event year, newest year first
                val buckets = mutableMapOf<Int, MutableList<YourEventsContract.OrderCategory>>()
                // Items keep their input order within each year, because both the map and each
                // list keep insertion order.
                categories.forEach { category ->
                    val year = category.order.event.startDate.get(Calendar.YEAR)
                    buckets.getOrPut(year) { mutableListOf() }.add(category)
                }

                buckets.toList().sortedByDescending { it.first }.forEach { (year, items) ->
                    pastEventsList(year.toString(), items)
                }
            }
        }

        else -> Column(modifier = Modifier.fillMaxSize()) {
            NoUpcomingEvents(this, R.string.axs_tickets_your_events_no_past_events_title, false, onEmptyCta)
        }
    }
}

private fun LazyListScope.pastEventsList(
    header: String,
    orders: List<YourEventsContract.OrderCategory>,
) {
    groupedOrdersList(header, orders) { category ->
        OrderCard(category.order, category.eTickets)
    }
}
