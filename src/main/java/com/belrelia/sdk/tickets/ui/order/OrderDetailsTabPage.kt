/*
 * Picks what fills one page of the order-details pager. Index 0 shows the tickets page and index 1
 * shows the event info page, both inside a full-size, top-start Column. The constructor gathers
 * the screen state, pager states and callbacks, so each page call only needs its index.
 * Ticket-related ones go to TicketsPage and venue-related ones go to EventInfoPage. Any other
 * index leaves the column empty.
 */
package com.belrelia.sdk.tickets.ui.order

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.PagerIndicatorState

/** Renders the tab page at the given index: the tickets page or the event info page. */
internal class OrderDetailsTabPage(
    private val sendEvent: (OrderDetailsContract.Event) -> Unit,
    private val bannerState: AxsBannerState,
    private val state: OrderDetailsContract.State,
    private val currentOrderState: OrderDetailsContract.OrderState.Loaded,
    private val navigate: NavigateCallback,
    private val barcodesListState: PagerState,
    private val pagerIndicatorState: PagerIndicatorState,
    private val openUrlInBrowser: (Uri) -> Unit,
    private val shareSeatLocator: (AXSTicket) -> Unit,
    private val showAlert: (Alert) -> Unit,
    private val openVenueMap: (venue: AXSVenue) -> Unit,
    private val callToVenue: (phone: String) -> Unit,
    private val onInfoCopied: () -> Unit,
) {
    /**
     * Declared as an operator extension on PagerScope, so it is called where a PagerScope is the
     * receiver, such as a pager's page lambda. The body itself uses nothing from that scope.
     */
    @Composable
    operator fun PagerScope.invoke(page: Int) {
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // There is no else branch. With a page count of 3, the third page would render as an
            // empty column.
            when (page) {
                0 -> {
                    // The parameter names differ here: state is the whole screen state, and loaded
                    // is the already-loaded order. Seat-locator sharing arrives as onClick, and
                    // browser opening arrives as handleUri.
                    TicketsPage(
                        onEvent = sendEvent,
                        bannerState = bannerState,
                        state = state,
                        loaded = currentOrderState,
                        onNavigate = navigate,
                        pagerState = barcodesListState,
                        pagerIndicatorState = pagerIndicatorState,
                        handleUri = openUrlInBrowser,
                        onClick = shareSeatLocator,
                        handleAlert = showAlert,
                    )
                }
                1 -> {
                    // Takes the event from the loaded order. It passes the same navigate callback
                    // that TicketsPage receives, so both tabs route through one navigation path.
                    EventInfoPage(currentOrderState.event, navigate, openVenueMap, callToVenue, onInfoCopied)
                }
            }
        }
    }
}
