/*
 * Builds the Compose pieces of the your-events screen: a last-updated row with a refresh button, a
 * swipeable pager of today's events, a card for a transferred order, a past-events list grouped by
 * year, and previews of these states. LastUpdatedInfo turns an elapsed Duration into relative text
 * and sends TalkBack announcements when the refresh state changes. TodayEvents stacks each event's
 * image, gradient and solid fill under a bottom-aligned text-and-button column, and overlays a
 * page indicator when there is more than one event. PastEventsPage buckets orders by the calendar
 * year of their event start and hands each bucket to groupedOrdersList. The previews at the end
 * feed sample states to UI and the page composables, in dark and light themes.
 */
package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.ui.utils.sendTalkBackAnnouncement
import com.belrelia.sdk.ui.widgets.AxsStrokedButton
import com.belrelia.sdk.ui.widgets.custom.AxsHorizontalDivider
import com.belrelia.sdk.tickets.R
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.days
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.belrelia.sdk.tickets.ui.YourEventsContract.OrderCategory
import com.belrelia.sdk.tickets.ui.shared.AxsOrderImage
import com.belrelia.sdk.ui.widgets.AxsPrimaryButton
import com.belrelia.sdk.ui.widgets.custom.AxsScrollingPagerIndicator
import com.belrelia.sdk.ui.widgets.custom.rememberIndicatorState
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicketTransfer
import com.belrelia.sdk.ui.utils.formats.DateFormats
import java.util.Calendar
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.tickets.OrderPreviewProvider
import com.belrelia.sdk.tickets.TicketsPreviewProvider
import com.belrelia.sdk.tickets.TicketsPreviewWrapper
import com.belrelia.sdk.tickets.managers.LoadingState
import com.belrelia.sdk.tickets.managers.OrderState
import com.belrelia.sdk.ui.providers.LocalAppInfo
import com.belrelia.sdk.ui.theme.AxsThemePreview

// The "last updated" row: announces refresh state to accessibility services, shows
// how long ago the data was updated, and offers a refresh button.
@Composable
internal fun LastUpdatedInfo(updated: Duration?, isRefreshing: Boolean, refresh: (() -> Unit)? = null) {
    // Captured for the TalkBack calls, which need a Context to resolve strings and send
    // announcements.
    val context = LocalContext.current

    // The effect is keyed only on isRefreshing, so it runs on first composition and on each change
    // of that flag. A new `updated` value on its own does not restart it.
    LaunchedEffect(isRefreshing) {
        // Announces "refreshing" only when a refresh starts, not when the flag drops back to
        // false.
        if (isRefreshing) {
            context.sendTalkBackAnnouncement(context.getString(R.string.axs_tickets_your_events_state_refreshing))
        }
        val dur = updated
        // Needs a non-null duration that is below one minute and not exactly zero. Duration.ZERO
        // sends no announcement, although the text below still shows "just now" for it. Example:
        // 30 seconds announces "just now", and 0 seconds announces nothing.
        if (dur != null && dur < 1.minutes && dur != Duration.ZERO) {
            context.sendTalkBackAnnouncement(context.getString(R.string.axs_tickets_your_events_state_just_now))
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .testTag("LastUpdatedSection"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null `updated`, or any refresh in progress, shows the refreshing text, so stale ages
        // are hidden while new data loads. Otherwise the age is checked against thresholds from
        // smallest to largest, and the first match wins.
        val text = if (updated != null && !isRefreshing) {
            when {
                // Any age under 60 seconds lands here, including zero and negative durations.
                updated < 1.minutes -> stringResource(R.string.axs_tickets_your_events_state_just_now)
                updated < 1.hours -> {
                    // inWholeMinutes truncates, so 90 seconds gives 1 and 59m59s gives 59. The
                    // value stays below 60, so toInt cannot overflow. The count is passed twice:
                    // once to pick the plural form and once as the format argument.
                    val minutes = updated.inWholeMinutes.toInt()
                    pluralStringResource(R.plurals.axs_tickets_your_events_state_x_minutes_format, minutes, minutes)
                }
                // Example: 5h40m truncates to 5 hours. Ages from 1 hour up to just under 24 hours
                // land in this branch.
                updated < 1.days -> {
                    val hours = updated.inWholeHours.toInt()
                    pluralStringResource(R.plurals.axs_tickets_your_events_state_x_hours_format, hours, hours)
                }
                else -> {
                    // From 24 hours up, the text is a fixed string with no count.
                    stringResource(R.string.axs_tickets_your_events_state_few_days)
                }
            }
        } else {
            stringResource(R.string.axs_tickets_your_events_state_refreshing)
        }
        // weight(1f) lets the text take all the width the button leaves, which pushes the button
        // to the end of the row.
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .testTag("LastUpdatedText"),
            style = MaterialTheme.typography.bodyMedium
        )

        // Dimmed when there is no refresh action
        val buttonColor = MaterialTheme.colorScheme.primaryContainer.let {
            // 0.38 alpha is applied on top of the theme colour only when no refresh action is
            // supplied.
            if (refresh == null) it.copy(alpha = 0.38f) else it
        }
        // Providing the colour through LocalContentColor lets the button's text and its 2dp border
        // both read the same, possibly dimmed, colour.
        CompositionLocalProvider(LocalContentColor provides buttonColor) {
            // enabled follows whether a refresh lambda exists. onClick needs a non-null lambda, so
            // a no-op is substituted when refresh is null.
            AxsStrokedButton(
                text = stringResource(R.string.axs_tickets_your_events_btn_refresh)
                    .uppercase(Locale.ROOT),
                modifier = Modifier.testTag("Refresh"),
                enabled = refresh != null,
                textColor = LocalContentColor.current,
                border = BorderStroke(2.dp, LocalContentColor.current),
                leadingIcon = Icons.Default.Refresh,
                onClick = refresh ?: {},
            )
        }
    }

    // The divider is emitted after the Row, so it is laid out by the caller's container below the
    // row rather than inside it.
    AxsHorizontalDivider()
}

/**
 * Shows one full-height slide per today's event in a horizontal pager. Each slide has the event
 * image fading into the primary colour, the event details and a "view tickets" button that passes
 * that event to onOpenOrder. An empty list yields a pager with zero pages.
 */
@Composable
fun TodayEvents(
    events: List<OrderCategory.Available>,
    modifier: Modifier = Modifier,
    onOpenOrder: (OrderCategory.Available) -> Unit = {}
) {
    // The page count is a lambda that reads events.size, so the pager follows the current list
    // length on recomposition.
    val pagerState = rememberPagerState {
        events.size
    }
    // The caller's modifier is applied to the pager below, not to this outer Box.
    Box(modifier = Modifier) {
        // 374dp is the sum of the 240dp image area and the 134dp solid fill stacked in each slide.
        HorizontalPager(
            state = pagerState,
            modifier = modifier
                .height(374.dp)
                .testTag("TodayEventsCard"),
        ) { index ->
            val theEvent = events[index]

            // mergeDescendants groups the slide's texts and button into one node for accessibility
            // services, so the slide reads as a single item.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    // merge the slide into a single accessibility node
                    .semantics(mergeDescendants = true) {
                    }
            ) {
                // background image and text content
                Column(verticalArrangement = Arrangement.Top) {
                    // event image
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(240.dp)
                    ) {
                        // The image fills its 240dp box. The sibling gradient box is drawn over
                        // it, going from transparent at the top to full primary at the bottom
                        // edge, so the image blends into the solid fill beneath.
                        AxsOrderImage(
                            order = theEvent.order,
                            modifier = Modifier
                                .fillMaxSize()
                                .testTag("TodayEventImage"),
                        )

                        // fade the image into the primary colour
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    brush = Brush.verticalGradient(
                                        0.0f to Color.Transparent,
                                        0.55f to MaterialTheme.colorScheme.primary.copy(alpha = 0f),
                                        1.0f to MaterialTheme.colorScheme.primary,
                                    )
                                )
                        )
                    }

                    // solid background below the image
                    Box(
                        modifier = Modifier
                            .height(134.dp)
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.primary)
                    )
                }
                // Aligned to the bottom of the slide, so the text and button sit over the lower
                // part of the image and the primary fill rather than below them.
                Column(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // onPrimary keeps the event text readable against the primary-coloured
                    // background.
                    CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onPrimary) {
                        TodayEventContent(theEvent)
                    }
                    // The ticket count chooses the plural form and fills the format. With more
                    // than one event, the bottom padding grows from 16dp to 48dp to leave room for
                    // the page indicator overlaid at 16dp from the bottom.
                    AxsPrimaryButton(
                        text = pluralStringResource(
                            R.plurals.axs_tickets_upcoming_events_view_tickets_format,
                            theEvent.ticketsCount,
                            theEvent.ticketsCount
                        ),
                        modifier = Modifier
                            .padding(top = 16.dp, bottom = if (events.size > 1) 48.dp else 16.dp)
                            .testTag("TodayEventTicketCount"),
                        onClick = { onOpenOrder(theEvent) }
                    )
                }
            }
            // End of slide content
        }

        // Show an indicator overlay at the bottom if needed
        if (events.size > 1) {
            // Created only when there are at least two events, with at most five dots shown at
            // once.
            val indicatorState = rememberIndicatorState(
                totalItems = events.size, maxVisibleItems = 5, edgeOverflow = 1
            )
            // Aligned to the Box's bottom centre, so it floats over the slides rather than taking
            // space below the pager.
            AxsScrollingPagerIndicator(
                pagerState = pagerState,
                pagerIndicatorState = indicatorState,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 16.dp)
                    .semantics(mergeDescendants = false) {
                        // currentPage is zero-based, so +1 gives a one-based position. Example:
                        // the third of four events reads "Slide 3 of 4". Because the semantics
                        // block reads pagerState.currentPage, the description follows swipes.
                        contentDescription = "Slide %d of %d".format(pagerState.currentPage + 1, events.size)
                    }
                    .testTag("TodayEventsPageIndicator"),
                activeTint = MaterialTheme.colorScheme.onPrimary
            )
        }
    }
}

/**
 * Renders an order card followed by a sentence stating who the tickets went to and when. The
 * wording is picked by ticketing system and by whether the transfer is still pending.
 */
@Composable
internal fun TransferCard(
    order: AXSOrder,
    index: Int,
    transfer: AXSTicketTransfer,
    isFuture: Boolean,
    modifier: Modifier = Modifier
) {
    // The Veritix check comes first, so a Veritix order always uses the e-ticket wording whatever
    // isFuture says. Other orders use pending wording when isFuture is true and completed wording
    // otherwise.
    val transferResId = when {
        order.system == AXSOrder.System.Veritix -> R.string.axs_tickets_your_events_transfer_eticket_format
        isFuture -> R.string.axs_tickets_your_events_transfer_pending_format
        else -> R.string.axs_tickets_your_events_transfer_completed_format
    }
    // A missing transfer date becomes an empty string rather than failing. The recipient below
    // uses the e-mail if it has any non-blank text, otherwise the phone number's string form,
    // otherwise an empty string.
    val dateText = transfer.transferDate?.format(DateFormats.dateFormat(DateFormats.DateFormatStyle.Medium)) ?: ""
    // Prefer a non-blank e-mail, fall back to the phone number
    val targetText = transfer.email?.takeIf { it.isNotBlank() } ?: transfer.phoneNumber?.toString().orEmpty()
    // The recipient is the first format argument and the date the second. Example: a blank e-mail
    // with a null phone leaves the recipient slot empty.
    val text = stringResource(transferResId, targetText, dateText)

    // The caller's modifier is chained after the surface background, so any padding it adds sits
    // inside the coloured area.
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

/**
 * Chooses among a loader, a year-grouped list and an empty state for past orders. onEmptyCta is
 * passed only to the empty state.
 */
@Composable
fun PastEventsPage(
    categories: List<YourEventsContract.OrderCategory>,
    loading: Boolean = false,
    onEmptyCta: (() -> Unit)? = null,
) {
    // The loader shows only while loading with nothing to display. Existing categories are listed
    // even while a load is still running, and an empty, idle list falls through to the empty
    // state.
    when {
        loading && categories.isEmpty() -> LoadingPage()
        categories.isNotEmpty() -> {
            // Buckets are rebuilt inside the LazyColumn content lambda, so regrouping happens each
            // time that lambda runs.
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Group orders by event year, newest year first
                val buckets = mutableMapOf<Int, MutableList<YourEventsContract.OrderCategory>>()
                // The year comes from each event's start date Calendar. Orders within a year keep
                // their input order because each is appended to its bucket.
                categories.forEach { category ->
                    val year = category.order.event.startDate.get(Calendar.YEAR)
                    buckets.getOrPut(year) { mutableListOf() }.add(category)
                }

                // Example: orders from 2023, 2021 and 2023 give a 2023 section holding the first
                // and third, then a 2021 section. Each year is passed as the section header text.
                buckets.toList().sortedByDescending { it.first }.forEach { (year, items) ->
                    pastEventsList(year.toString(), items)
                }
            }
        }

        else -> Column(modifier = Modifier.fillMaxSize()) {
            // false and the past-events title resource configure the same empty-state composable
            // that is used for upcoming events.
            NoUpcomingEvents(R.string.axs_tickets_your_events_no_past_events_title, false, onEmptyCta)
        }
    }
}

/**
 * Adds one headed section of past orders to the list scope, rendering each category as an order
 * card with its ticket count.
 */
private fun LazyListScope.pastEventsList(
    header: String,
    orders: List<YourEventsContract.OrderCategory>,
) {
    groupedOrdersList(header, orders) { category ->
        OrderCard(category.order, category.ticketsCount)
    }
}

// Preview composables that render the your-events screen in light and dark themes
// with sample orders, transfers, past events and errors.
@Preview(name = "01 - Dark Theme - Loading", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun PreviewDarkLoading() {
    // true selects the dark theme. The state holds only a Loading update status and no events.
    AxsThemePreview(true) {
        UI(
            state = YourEventsContract.State(
                events = YourEventsContract.Events(
                    updateInfo = YourEventsContract.Events.UpdateInfo(
                        loadingState = LoadingState.Loading
                    )
                ),
            ),
            isAxsUser = true
        )
    }
}

/**
 * Idle with no events, which shows the empty upcoming state.
 */
@Preview(name = "01 - Dark Theme - No Upcoming", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun PreviewDarkNoUpcoming() {
    AxsThemePreview(true) {
        UI(
            state = YourEventsContract.State(
                events = YourEventsContract.Events(
                    updateInfo = YourEventsContract.Events.UpdateInfo(
                        loadingState = LoadingState.Idle
                    )
                ),
            ),
            isAxsUser = true
        )
    }
}

/**
 * The order comes from OrderPreviewProvider, so one preview is rendered per order that provider
 * yields.
 */
@Preview(name = "01 - Dark Theme - Upcoming", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun PreviewDarkUpcoming(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder
) {
    AxsThemePreview(true) {
        // The first list holds one plain available order. The second holds three rescheduled
        // variants: plain, with an upgrade available, and with order details unavailable.
        UpcomingEventsPage(
            listOf(
                YourEventsContract.OrderCategory.Available(
                    order = order,
                    ticketsCount = 3
                )
            ),
            listOf(
                YourEventsContract.OrderCategory.Available(
                    order = order.copy(
                        event = order.event.copy(
                            eventTicketingStatus = AXSEventTicketingStatus.Rescheduled
                        )
                    ),
                    ticketsCount = 3
                ),
                YourEventsContract.OrderCategory.Available(
                    order = order.copy(
                        event = order.event.copy(
                            eventTicketingStatus = AXSEventTicketingStatus.Rescheduled
                        )
                    ),
                    ticketsCount = 3,
                    status = YourEventsContract.OrderStatus.UpgradeAvailable
                ),
                YourEventsContract.OrderCategory.Available(
                    order = order.copy(
                        event = order.event.copy(
                            eventTicketingStatus = AXSEventTicketingStatus.Rescheduled
                        )
                    ),
                    ticketsCount = 3,
                    orderDetailsState = OrderState.Unavailable
                )
            )
        )
    }
}

/**
 * An empty list, showing the transfers page with nothing to display.
 */
@Preview(name = "01 - Dark Theme - No Transfers", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun PreviewDarkNoTransfers() {
    AxsThemePreview(true) {
        TransferredEventsPage(
            list = listOf()
        )
    }
}

/**
 * The recipient and order both come from the TicketsPreviewProvider wrapper.
 */
@Preview(name = "01 - Dark Theme - Transfers", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun PreviewDarkTransfers(
    @PreviewParameter(TicketsPreviewProvider::class) previewWrapper: TicketsPreviewWrapper
) {
    AxsThemePreview(true) {
        // The Transferred category is built from positional arguments: the recipient, false, the
        // order and 3 tickets.
        TransferredEventsPage(
            list = listOf(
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

/**
 * An empty list that is not loading, which reaches PastEventsPage's empty-state branch.
 */
@Preview(name = "01 - Dark Theme - No Past", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun PreviewDarkNoPast() {
    AxsThemePreview(true) {
        PastEventsPage(
            categories = listOf()
        )
    }
}

/**
 * A single past order, which yields one year section.
 */
@Preview(name = "01 - Dark Theme - Past", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun PreviewDarkPast(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder
) {
    AxsThemePreview(true) {
        PastEventsPage(
            categories = listOf(
                YourEventsContract.OrderCategory.Past(
                    order = order,
                    ticketsCount = 3
                )
            )
        )
    }
}

/**
 * AxsThemePreview without an argument renders the light theme. An error status is shown alongside
 * one upcoming order.
 */
@Preview(name = "00 - Light Theme - Error", showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun PreviewLightError(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder
) {
    AxsThemePreview {
        // isAxsUser is read from LocalAppInfo here, instead of being fixed to true as in the
        // loading and no-upcoming previews.
        UI(
            state = YourEventsContract.State(
                events = YourEventsContract.Events(
                    updateInfo = YourEventsContract.Events.UpdateInfo(
                        loadingState = LoadingState.Error(RuntimeException())
                    ),
                    future = listOf(
                        YourEventsContract.OrderCategory.Available(
                            order = order,
                            ticketsCount = 3
                        )
                    )
                )
            ),
            isAxsUser = LocalAppInfo.current.isAxsApp
        )
    }
}

/**
 * The same error state as the light variant, in the dark theme.
 */
@Preview(name = "01 - Dark Theme - Error", showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun PreviewDarkError(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder
) {
    AxsThemePreview(true) {
        // Differs from the light error preview by also passing a single tab name through pages.
        UI(
            state = YourEventsContract.State(
                events = YourEventsContract.Events(
                    updateInfo = YourEventsContract.Events.UpdateInfo(
                        loadingState = LoadingState.Error(RuntimeException())
                    ),
                    future = listOf(
                        YourEventsContract.OrderCategory.Available(
                            order = order,
                            ticketsCount = 3
                        )
                    )
                )
            ),
            isAxsUser = LocalAppInfo.current.isAxsApp,
            pages = listOf("Tab name here")
        )
    }
}
