package com.belrelia.sdk.tickets.ui.order

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.utils.formats.DateFormats
import com.belrelia.sdk.ui.widgets.AxsPrimaryButton

/**
 * Picks one of three messages: started, start time unknown, or scheduled.
 */
@Composable
private fun LivestreamInfo(
    livestream: OrderDetailsContract.Barcode.Livestream,
    onUrlClick: (Uri) -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (livestream.started) {
            // Livestream started
            Text(
                text = stringResource(R.string.axs_tickets_order_details_livestream_description_started),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.displaySmall,
            )
            // The enter-event button appears only when a URL is present; a started livestream
            // without one shows just the description.
            livestream.url?.let { url ->
                AxsPrimaryButton(
                    text = stringResource(R.string.axs_tickets_order_details_livestream_enter_event),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    onClick = { onUrlClick(url) },
                )
            }
        } else {
            // Livestream not started
            val startTime = livestream.startTime
            // An unspecified start time is never formatted; the TBD wording replaces the date
            // entirely.
            if (!startTime.specified) {
                // Start time not specified
                Text(
                    text = stringResource(R.string.axs_tickets_order_details_livestream_description_not_started_tbd),
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.onSurface,
                )
            } else {
                // Date-only start times omit the time part, because only the medium date is
                // formatted here.
                if (livestream.isDateOnly) {
                    // Date update
                    Text(
                        text = stringResource(
                            R.string.axs_tickets_order_details_livestream_description_not_started,
                            startTime.format(DateFormats.dateFormat(DateFormats.DateFormatStyle.Medium)).orEmpty(),
                        ),
                        textAlign = TextAlign.Center,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                } else {
                    // Date and time update
                    val date = startTime.format(DateFormats.dateFormat(DateFormats.DateFormatStyle.Medium)).orEmpty()
                    // If formatting yields null, orEmpty() leaves a blank slot in the template
                    // rather than failing.
                    val time = startTime.format(DateFormats.timeFormat(DateFormats.DateFormatStyle.Short)).orEmpty()
                    // Date and time are joined through a separator string resource, then fed into
                    // the same not-started template as the date-only branch, so translators
                    // control both the joiner and the surrounding sentence.
                    val dateAndTime = stringResource(
                        R.string.axs_tickets_order_details_livestream_description_not_started_time_separator,
                        date,
                        time,
                    )
                    Text(
                        text = stringResource(
                            R.string.axs_tickets_order_details_livestream_description_not_started,
                            dateAndTime,
                        ),
                        textAlign = TextAlign.Center,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                }
            }
        }
    }
}

@Composable
private fun MobileIdTicketsList(
    tickets: List<OrderDetailsContract.TicketInformation>,
    order: OrderDetailsContract.OrderState.Loaded,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    onTicketClick: (AXSTicket) -> Unit,
) {
    // Each ticket gets its own card, all sharing the same order and refresh state; an empty list
    // renders nothing.
    tickets.forEach { ticket ->
        TicketCard(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            ticket,
            order,
            isRefreshing,
            onRefresh,
            onTicketClick,
        )
    }
}
