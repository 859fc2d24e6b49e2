package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.tickets.OrderPreviewProvider
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.TicketsPreviewProvider
import com.belrelia.sdk.tickets.TicketsPreviewWrapper
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview

@Composable
internal fun NoTicketsExplanationModal() {
    // The test tags on this column and on the title let UI tests find the modal and its heading.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .testTag("NoTicketsExplanationModal"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Marked as a heading so screen readers can jump to the modal's title.
        Text(
            text = stringResource(R.string.axs_tickets_your_events_dont_see_tickets),
            modifier = Modifier
                .semantics { heading() }
                .testTag("DontSeeYourTickets"),
            style = MaterialTheme.typography.titleMedium,
        )

        Text(
            text = stringResource(R.string.axs_tickets_your_events_dont_see_tickets_explanation),
            modifier = Modifier.padding(top = 16.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
internal fun OrderDivider() {
    // Divider color differs between light and dark theme
    val color = AxsColors.themeColor(
        { gray2 },
        { gray2Dark },
    )
    // The background is applied before the padding, so the surface color spans the full width,
    // including the 16dp insets, while the line itself stays inset.
    HorizontalDivider(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 16.dp),
        color = color,
    )
}

// ========== Helpers ==========

private fun getNoEventsSubtitle(isAXSApp: Boolean, isUpcomingSection: Boolean) =
    when {
        // isAXSApp is checked first, so the AXS app always gets the same subtitle whichever
        // section is shown; the upcoming/past split only applies to client apps.
        isAXSApp -> R.string.axs_tickets_your_events_no_events_subtitle
        isUpcomingSection -> R.string.axs_tickets_your_events_upcoming_no_events_subtitle_client
        else -> R.string.axs_tickets_your_events_past_no_events_subtitle_client
    }

// ========== Previews ==========

@Composable
private fun PreviewLightLoading() {
    AxsThemePreview {
        YourEventsScreen()
    }
}

@Composable
private fun PreviewLightNoUpcoming() {
    AxsThemePreview {
        YourEventsScreen()
    }
}

@Composable
private fun PreviewLightUpcoming(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder,
) {
    AxsThemePreview {
        // One provided order fills both lists; the past copy is set to Rescheduled so that status
        // renders next to the unchanged one.
        UpcomingEventsPage(
            upcomingEvents = listOf(
                YourEventsContract.OrderCategory.Available(order, 3),
            ),
            pastEventsList = listOf(
                YourEventsContract.OrderCategory.Available(
                    order.copy(event = order.event.copy(ticketingStatus = AXSEventTicketingStatus.Rescheduled)),
                    3,
                ),
            ),
        )
    }
}

@Composable
private fun PreviewLightNoTransfers() {
    AxsThemePreview {
        TransfersScreen()
    }
}

@Composable
private fun PreviewLightTransfers(
    @PreviewParameter(TicketsPreviewProvider::class)
    previewWrapper: TicketsPreviewWrapper,
) {
    AxsThemePreview {
        // With isRecipient false, only the sender side of a transfer is previewed.
        TransferredEventsPage(
            listOf(
                YourEventsContract.OrderCategory.Transferred(
                    transferRecipient = previewWrapper.transferRecipient,
                    isRecipient = false,
                    order = previewWrapper.order,
                    numTransferredEvents = 3,
                ),
            ),
        )
    }
}
