/*
 * Shows a full-screen, horizontally paged list of upcoming orders, one page per order, each with
 * the event artwork cut to a slanted shape over a tag, date, title, venue and a button to view its
 * tickets. UpcomingEventScreen.Show collects the view model's state and hands it to UI together
 * with navigation callbacks. UI reports each presented order to the model through sendEvent and
 * lays out the pager, a close button and, for two or more orders, a page indicator. OrderInfo
 * draws one page and only calls back through onViewOrder, so navigation is decided in Show.
 */
package com.belrelia.sdk.tickets.ui.upcoming

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.navOptions
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.events.ui.shared.AxsEventTag
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.tickets.OrderPreviewProvider
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.shared.AxsOrderImage
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsTheme
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsPrimaryButton
import com.belrelia.sdk.ui.widgets.custom.AxsEventDate
import com.belrelia.sdk.ui.widgets.custom.AxsScrollingPagerIndicator
import com.belrelia.sdk.ui.widgets.custom.rememberIndicatorState

/**
 * Connects UpcomingEventViewModel to the stateless UI and owns the navigation decisions; it keeps
 * no state of its own.
 */
internal object UpcomingEventScreen : AxsScreen<UpcomingEventViewModel> {

    @Composable
    override fun Show(model: UpcomingEventViewModel) {
        val navController = LocalNavController.current
        // collectAsState recomposes this screen whenever the model's state flow emits, so UI
        // always receives the latest order list.
        val state by model.state.collectAsState()

        UI(
            state = state,
            sendEvent = model::setEvent,
            viewOrder = { order ->
                navController.navigate(
                    target = AXSTicketsUI.OrderDetails(order),

                    navOptions = navOptions {
                        // Popping up to and including the upcoming-event destination removes this
                        // screen from the back stack, so going back from the order details skips
                        // the pager.
                        popUpTo(AXSTicketsUI.UpcomingEvent) { inclusive = true }
                    },
                )
            },
            close = {
                navController.navigateUp(true)
            },
        )
    }
}

/**
 * Renders purely from state, and its default no-op callbacks let previews pass only a state. The
 * close button and indicator are placed after the pager in the Box, so they are drawn on top of
 * the pages.
 */
@Composable
internal fun UI(
    state: UpcomingEventContract.State,
    sendEvent: (UpcomingEventContract.Event) -> Unit = {},
    viewOrder: (AXSOrder) -> Unit = {},
    close: () -> Unit = {},
) {
    AxsTheme(darkTheme = true) {
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(bottom = 24.dp)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            val orders = state.orders
            // Keyed on Unit, this runs once when the Box enters composition and reports every
            // order present at that moment; later changes to the list do not fire it again.
            LaunchedEffect(Unit) {
                orders.forEach {
                    sendEvent(UpcomingEventContract.Event.Analytics.OrderEventPresented(it.order.uniqueOrderId))
                }
            }
            // The page count lambda reads orders.size, so the pager follows the list's length and
            // page indexes below stay within orders.
            val pagerState = rememberPagerState(pageCount = { orders.size })
            HorizontalPager(pagerState, modifier = Modifier.fillMaxSize()) { page ->
                // Our page content
                val order = orders[page].order
                val ticketsCount = orders[page].ticketsCount
                OrderInfo(order, ticketsCount, onViewOrder = { viewOrder(orders[page].order) })
            }
            // statusBarsPadding keeps the button clear of the status bar inset while the pager
            // underneath still fills the whole Box.
            IconButton(
                onClick = close,
                Modifier.statusBarsPadding()
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = stringResource(com.belrelia.sdk.ui.R.string.axs_base_close_action_description),
                    tint = MaterialTheme.colorScheme.onPrimary
                )
            }
            // With a single order there is nothing to page through, so no indicator is drawn; the
            // indicator gets a five-item visible limit with one item of edge overflow.
            if (orders.size > 1) {
                val indicatorState = rememberIndicatorState(totalItems = orders.size, maxVisibleItems = 5, edgeOverflow = 1)
                AxsScrollingPagerIndicator(
                    pagerState,
                    indicatorState,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    activeTint = MaterialTheme.colorScheme.onPrimary,
                )
            }
        }
    }
}

@Composable
internal fun OrderInfo(order: AXSOrder, ticketsCount: Int, onViewOrder: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val event = order.event
        // weight(1f) lets the artwork take whatever height is left after the text column below is
        // measured at its natural height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            AxsOrderImage(
                order = order,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(SpotlightShape),
            )
            val backgroundColor = MaterialTheme.colorScheme.background
            // The background is transparent over the top 60% of the artwork and then fades to
            // opaque at the bottom, so the image blends into the text area; at 80% of the height
            // the alpha is about 0.5.
            val brush = Brush.verticalGradient(
                colorStops = arrayOf(
                    0.0f to backgroundColor.copy(alpha = 0f),
                    0.6f to backgroundColor.copy(alpha = 0f),
                    1f to backgroundColor,
                )
            )
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(brush = brush)
            )
        }
        Column(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 28.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AxsEventTag(
                text = stringResource(R.string.axs_tickets_upcoming_events_tag),
                color = AxsColors.grey700,
                modifier = Modifier.padding(top = 24.dp),
                shape = RoundedCornerShape(50),
            )
            AxsEventDate(
                event,
                Modifier.padding(top = 16.dp, bottom = 4.dp)
            )
            // The title may wrap to two lines and the venue is limited to one, both ending in an
            // ellipsis, so long names cannot push the button off the page.
            Text(
                text = event.title,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.headlineMedium,
            )
            Text(
                text = event.venue.title,
                modifier = Modifier
                    .padding(top = 4.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium,
            )
            // ticketsCount both selects the plural form and fills the format argument; for 3
            // tickets the plural form for three is chosen and 3 is inserted.
            AxsPrimaryButton(
                text = pluralStringResource(
                    id = R.plurals.axs_tickets_upcoming_events_view_tickets_format,
                    count = ticketsCount,
                    ticketsCount,
                ),
                onClick = onViewOrder,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
            )
        }
    }
}

/**
 * Previews a single order with three tickets, so no page indicator is shown.
 */
@Composable
private fun Preview(@PreviewParameter(OrderPreviewProvider::class) order: AXSOrder) {
    AxsThemePreview {
        UI(
            UpcomingEventContract.State(
                listOf(
                    UpcomingEventContract.OrderInfo(order, 3)
                )
            )
        )
    }
}

// A slanted polygon with the top-left and bottom-right corners cut off diagonally
private val SpotlightShape = GenericShape { size, _ ->
    moveTo(0.6f * size.width, 0f)
    // Traced for a 100 by 200 box, the path runs from (60,0) to (100,0), (100,30), (70,200),
    // (0,200), (0,60) and back to (60,0).
    lineTo(size.width, 0f)
    lineTo(size.width, 0.15f * size.height)
    lineTo(0.7f * size.width, size.height)
    lineTo(0f, size.height)
    lineTo(0f, 0.3f * size.height)
    lineTo(0.6f * size.width, 0f)
    close()
}
