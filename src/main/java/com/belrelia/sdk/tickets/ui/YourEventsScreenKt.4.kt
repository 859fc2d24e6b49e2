package com.belrelia.sdk.tickets.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.tickets.OrderPreviewProvider
import com.belrelia.sdk.tickets.TicketsPreviewProvider
import com.belrelia.sdk.tickets.TicketsPreviewWrapper
import com.belrelia.sdk.tickets.managers.LoadingState
import com.belrelia.sdk.tickets.managers.OrderState
import com.belrelia.sdk.ui.providers.LocalAppInfo
import com.belrelia.sdk.ui.theme.AxsThemePreview

// Preview composables that render the your-events screen in light and dark themes
// with sample orders, transfers, past events and errors.
@Preview(name = "01 - Dark Theme - Loading", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun PreviewDarkLoading() {
    // Passing true renders the dark theme to match the black preview background; the light
    // previews further down omit the argument.
    AxsThemePreview(true) {
        UI(
            state = YourEventsContract.State(
                events = YourEventsContract.Events(
                    updateInfo = YourEventsContract.Events.UpdateInfo(
                        updateState = LoadingState.Loading()
                    )
                ),
            ),
            isEventsFeedEnabled = true
        )
    }
}

@Preview(name = "01 - Dark Theme - No Upcoming", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun PreviewDarkNoUpcoming() {
    // Only updateState is set, so the event lists keep their defaults; combined with Finished this
    // shows the screen after a load that returned nothing.
    AxsThemePreview(true) {
        UI(
            state = YourEventsContract.State(
                events = YourEventsContract.Events(
                    updateInfo = YourEventsContract.Events.UpdateInfo(
                        updateState = LoadingState.Finished()
                    )
                ),
            ),
            isEventsFeedEnabled = true
        )
    }
}

@Preview(name = "01 - Dark Theme - Upcoming", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun PreviewDarkUpcoming(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder
) {
    AxsThemePreview(true) {
        // The second list holds three rescheduled copies of one order that differ in a single
        // field each (none, an UpgradeAvailable status, a Finished updateState), so every variant
        // renders side by side.
        UpcomingEventsPage(
            listOf(
                YourEventsContract.OrderCategory.Available(
                    order = order,
                    eventIndex = 3
                )
            ),
            listOf(
                YourEventsContract.OrderCategory.Available(
                    order = order.copy(
                        event = order.event.copy(
                            ticketingStatus = AXSEventTicketingStatus.Rescheduled
                        )
                    ),
                    eventIndex = 3
                ),
                YourEventsContract.OrderCategory.Available(
                    order = order.copy(
                        event = order.event.copy(
                            ticketingStatus = AXSEventTicketingStatus.Rescheduled
                        )
                    ),
                    eventIndex = 3,
                    status = YourEventsContract.OrderStatus.UpgradeAvailable
                ),
                YourEventsContract.OrderCategory.Available(
                    order = order.copy(
                        event = order.event.copy(
                            ticketingStatus = AXSEventTicketingStatus.Rescheduled
                        )
                    ),
                    eventIndex = 3,
                    updateState = OrderState.Finished
                )
            )
        )
    }
}

@Preview(name = "01 - Dark Theme - No Transfers", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun PreviewDarkNoTransfers() {
    // An empty list exercises the page's empty state rather than any row layout.
    AxsThemePreview(true) {
        TransferredEventsPage(
            transferredEvents = listOf()
        )
    }
}

@Preview(name = "01 - Dark Theme - Transfers", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun PreviewDarkTransfers(
    @PreviewParameter(TicketsPreviewProvider::class) previewWrapper: TicketsPreviewWrapper
) {
    AxsThemePreview(true) {
        // Transferred is built with positional arguments, so reordering its constructor parameters
        // would silently shift these values.
        TransferredEventsPage(
            transferredEvents = listOf(
                YourEventsContract.OrderCategory.Transferred(
                    previewWrapper.transferRecipient,
                    false,
                    previewWrapper.order,
                    3
                )
            )
        )
    }
}

@Preview(name = "01 - Dark Theme - No Past", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun PreviewDarkNoPast() {
    AxsThemePreview(true) {
        PastEventsPage(
            events = listOf()
        )
    }
}

@Preview(name = "01 - Dark Theme - Past", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun PreviewDarkPast(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder
) {
    AxsThemePreview(true) {
        PastEventsPage(
            events = listOf(
                YourEventsContract.OrderCategory.Past(
                    order = order,
                    eventIndex = 3
                )
            )
        )
    }
}

@Preview(name = "00 - Light Theme - Error", showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun PreviewLightError(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder
) {
    // The error comes with an already-populated upcoming list, so the preview shows the error
    // state on top of existing content rather than on an empty screen.
    AxsThemePreview {
        // Unlike the previews that hard-code true, this flag comes from LocalAppInfo, so the feed
        // appears only if the preview environment provides an AXS app.
        UI(
            state = YourEventsContract.State(
                events = YourEventsContract.Events(
                    updateInfo = YourEventsContract.Events.UpdateInfo(
                        updateState = LoadingState.Error()
                    ),
                    upcoming = listOf(
                        YourEventsContract.OrderCategory.Available(
                            order = order,
                            eventIndex = 3
                        )
                    )
                )
            ),
            isEventsFeedEnabled = LocalAppInfo.current.isAxsApp
        )
    }
}

@Preview(name = "01 - Dark Theme - Error", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun PreviewDarkError(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder
) {
    AxsThemePreview(true) {
        // A single placeholder entry in tabNames overrides the default tab labels to check how a
        // custom name is laid out.
        UI(
            state = YourEventsContract.State(
                events = YourEventsContract.Events(
                    updateInfo = YourEventsContract.Events.UpdateInfo(
                        updateState = LoadingState.Error()
                    ),
                    upcoming = listOf(
                        YourEventsContract.OrderCategory.Available(
                            order = order,
                            eventIndex = 3
                        )
                    )
                )
            ),
            isEventsFeedEnabled = LocalAppInfo.current.isAxsApp,
            tabNames = listOf("Tab name here")
        )
    }
}
