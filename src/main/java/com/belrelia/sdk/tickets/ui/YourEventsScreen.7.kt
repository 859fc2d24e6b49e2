package com.belrelia.sdk.tickets.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.events.ui.shared.AxsEventTag
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.shared.AxsOrderDate
import com.belrelia.sdk.tickets.ui.shared.AxsOrderImage
import com.belrelia.sdk.tickets.ui.shared.AxsRefundTag
import com.belrelia.sdk.ui.modifiers.shimmer
import com.belrelia.sdk.ui.widgets.custom.AxsEventTitle

/**
 * Both texts are centred and take resource IDs, so each caller supplies its own title and
 * subtitle.
 */
@Composable
private fun NoEvents(
    @StringRes titleRes: Int,
    @StringRes subtitleRes: Int
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(titleRes),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.displayMedium
        )
        Text(
            text = stringResource(subtitleRes),
            modifier = Modifier.padding(top = 8.dp),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun OrderCard(
    order: AXSOrder,
    ticketCount: Int,
    modifier: Modifier = Modifier,
    status: YourEventsContract.OrderStatus? = null,
    isLoading: Boolean = false,
    titleColor: Color = MaterialTheme.colorScheme.secondary,
) {
    // The caller's modifier is chained after fillMaxWidth and the surface background, so any
    // padding it adds falls inside the coloured area. The test tag comes last so it always stays
    // on the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .then(modifier)
            .testTag("TicketCards"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Clipping comes before the background, so the placeholder fill follows the rounded shape.
        // Each part of the card gets the same isLoading flag for shimmer.
        AxsOrderImage(
            order = order,
            modifier = Modifier
                .size(80.dp)
                .clip(MaterialTheme.shapes.medium)
                .background(MaterialTheme.colorScheme.onSurface.copy(alpha = .2f))
                .shimmer(isLoading)
                .testTag("TicketImage")
        )
        Column(
            modifier = Modifier
                .padding(start = 16.dp)
                .testTag("TicketInfo"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // At most one tag is shown. A null status, or any status not listed here, shows no tag
            // and leaves the date as the first line.
            when (status) {
                is YourEventsContract.OrderStatus.ActiveRefund -> AxsRefundTag(
                    status = status.status,
                    modifier = Modifier.testTag("AxsRefundTags")
                )
                is YourEventsContract.OrderStatus.EventStatusChanged -> AxsEventTag(status = status.status)
                // UpgradeAvailable is matched by equality rather than `is`, because it is a single
                // object.
                YourEventsContract.OrderStatus.UpgradeAvailable -> UpgradeAvailableTag()
                else -> Unit
            }
            AxsOrderDate(
                order = order,
                modifier = Modifier
                    .shimmer(isLoading)
                    .testTag("EventDate"),
                style = MaterialTheme.typography.bodyMedium
            )
            AxsEventTitle(
                event = order.event,
                modifier = Modifier
                    .shimmer(isLoading)
                    .testTag("EventName"),
                color = titleColor,
                style = MaterialTheme.typography.displaySmall
            )
            // The count both picks the plural form and fills the number. For example, 1 gives the
            // singular form and 3 gives the plural form showing "3".
            Text(
                text = pluralStringResource(
                    R.plurals.axs_tickets_shared_tickets_format,
                    count = ticketCount,
                    ticketCount
                ),
                modifier = Modifier
                    .shimmer(isLoading)
                    .testTag("TicketCount"),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
