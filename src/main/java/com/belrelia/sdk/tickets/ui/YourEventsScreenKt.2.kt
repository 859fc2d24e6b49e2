package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.YourEventsContract.OrderCategory
import com.belrelia.sdk.tickets.ui.shared.AxsOrderImage
import com.belrelia.sdk.ui.widgets.AxsPrimaryButton
import com.belrelia.sdk.ui.widgets.custom.AxsScrollingPagerIndicator
import com.belrelia.sdk.ui.widgets.custom.rememberIndicatorState

@Composable
fun TodayEvents(
    events: List<OrderCategory.Available>,
    modifier: Modifier = Modifier,
    onOpenOrder: (OrderCategory.Available) -> Unit = {}
) {
    // The page count is read through this lambda, so the pager follows changes in the list size.
    // An empty list gives zero pages, so no slide is composed.
    val pagerState = rememberPagerState {
        events.size
    }
    // The caller's modifier is applied to the pager below, not to this wrapper.
    Box(modifier = Modifier) {
        // 374dp is the 240dp image plus the 134dp solid block under it, so the slide background
        // fills the whole pager height.
        HorizontalPager(
            state = pagerState,
            modifier = modifier
                .height(374.dp)
                .testTag("TodayEventsCard"),
        ) { index ->
            val theEvent = events[index]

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
                        AxsOrderImage(
                            order = theEvent.order,
                            modifier = Modifier
                                .fillMaxSize()
                                .testTag("TodayEventImage"),
                            fillOrFit = false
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
                // This column is aligned to the bottom of the slide, so the badge and button sit
                // over the faded end of the image and the solid primary block.
                Column(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The badge sits on the primary colour, so its content uses onPrimary for
                    // contrast.
                    CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onPrimary) {
                        TodayEventBadge(order = theEvent)
                    }
                    // The count is passed twice: first to pick the plural form, then as the number
                    // in the text. The 48dp bottom padding leaves room for the indicator, which
                    // sits 16dp from the bottom.
                    AxsPrimaryButton(
                        text = pluralStringResource(
                            R.plurals.axs_tickets_upcoming_events_view_tickets_format,
                            theEvent.ticketsCount,
                            theEvent.ticketsCount
                        ),
                        modifier = Modifier
                            .padding(top = 16.dp, bottom = if (events.isEmpty()) 16.dp else 48.dp)
                            .testTag("TodayEventTicketCount"),
                        onClick = { onOpenOrder(theEvent) }
                    )
                }
            }
            // End of slide content
        }

        // Show an indicator overlay at the bottom if needed
        if (events.size > 1) {
            // With one event there is nothing to page through, so no indicator is shown.
            val indicatorState = rememberIndicatorState(
                size = events.size
            )
            AxsScrollingPagerIndicator(
                pagerState = pagerState,
                state = indicatorState,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 16.dp)
                    .semantics(mergeDescendants = false) {
                        // currentPage is zero-based. For example, page 0 of 3 events reads "Slide
                        // 1 of 3".
                        contentDescription = "Slide %d of %d".format(pagerState.currentPage + 1, events.size)
                    }
                    .testTag("TodayEventsPageIndicator"),
                onColor = MaterialTheme.colorScheme.onPrimary
            )
        }
    }
}
