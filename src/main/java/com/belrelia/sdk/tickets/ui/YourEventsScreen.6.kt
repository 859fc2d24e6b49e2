package com.belrelia.sdk.tickets.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicketTransfer
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.providers.LocalAppInfo
import com.belrelia.sdk.ui.theme.isLightTheme
import com.belrelia.sdk.ui.widgets.AxsPrimaryButton

@Composable
private fun ColumnScope.NoUpcomingEvents(
    @StringRes titleRes: Int,
    isUpcoming: Boolean,
    onFindEvents: (() -> Unit)? = null
) {
    // weight needs the ColumnScope receiver, and it makes this column fill the parent's remaining
    // height.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The spacers split leftover height 1:2, so the content sits above centre. For example,
        // 300dp of free space puts 100dp above and 200dp below.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(
                id = if (isLightTheme()) {
                    R.drawable.img_your_events_calendar_light
                } else {
                    R.drawable.img_your_events_calendar_dark
                }
            ),
            contentDescription = "",
            modifier = Modifier
                .size(124.dp)
                .clearAndSetSemantics {
                    // This drops the empty content description and the image's own semantics,
                    // keeping only the test tag, so accessibility services skip the image.
                    testTag = "NoEventsImage"
                }
        )
        Text(
            modifier = Modifier
                .padding(top = 24.dp)
                .semantics { heading() },
            text = stringResource(id = titleRes),
            style = MaterialTheme.typography.displayMedium,
            textAlign = TextAlign.Center
        )
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = stringResource(
                id = getNoEventsSubtitle(
                    isAXSApp = LocalAppInfo.current.isAxsApp,
                    isUpcomingSection = isUpcoming
                )
            ),
            textAlign = TextAlign.Center
        )
        // The button appears only when a callback is passed, and the default null hides it.
        if (onFindEvents != null) {
            AxsPrimaryButton(
                text = stringResource(id = R.string.axs_tickets_your_events_no_events_btn_find),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp),
                onClick = onFindEvents
            )
        }
        Spacer(modifier = Modifier.weight(2f))
    }
}

@Composable
fun TransferredEventsPage(
    list: List<YourEventsContract.OrderCategory.Transferred>,
    onTransfer: (AXSOrder, AXSTicketTransfer) -> Unit = { _, _ -> }
) {
    // An empty list shows the empty state instead of two empty sections.
    if (list.isNotEmpty()) {
        // Both strings are read here because stringResource needs composition, and the LazyColumn
        // builder lambda is not composable.
        val pendingSubtitle = stringResource(id = R.string.axs_tickets_your_events_transfer_pending_subtitle)
        val transferredSubtitle = stringResource(id = R.string.axs_tickets_your_events_transferred_subtitle)
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // The list is split on pending, so each item lands in exactly one section, with
            // pending transfers shown first.
            transfersList(
                header = pendingSubtitle,
                orders = list.filter { it.pending },
                openTransfer = onTransfer
            )
            transfersList(
                header = transferredSubtitle,
                orders = list.filter { !it.pending },
                openTransfer = onTransfer
            )
        }
    } else {
        NoEvents(
            titleRes = R.string.axs_tickets_your_events_no_transferred_events_title,
            subtitleRes = R.string.axs_tickets_your_events_no_transferred_events_subtitle
        )
    }
}

/**
 * This is an extension on LazyListScope, so it can only run inside a lazy list builder.
 */
private fun LazyListScope.transfersList(
    header: String,
    orders: List<YourEventsContract.OrderCategory.Transferred>,
    openTransfer: (AXSOrder, AXSTicketTransfer) -> Unit
) {
    groupedOrdersList(header, orders) { order ->
        TransferCard(
            order = order.order,
            ticketsCount = order.ticketsCount,
            transfer = order.transfer,
            isPending = order.pending,
            modifier = Modifier
                .fillMaxWidth()
                .semantics { role = Role.Button }
                .clickable {
                    openTransfer(order.order, order.transfer)
                }
                .padding(16.dp)
                .testTag("TransferCard")
        )
    }
}
