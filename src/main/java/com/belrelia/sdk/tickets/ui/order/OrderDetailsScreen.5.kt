package com.belrelia.sdk.tickets.ui.order

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.ui.order.OrderDetailsContract.Event
import com.belrelia.sdk.tickets.ui.order.OrderDetailsContract.OrderState
import com.belrelia.sdk.tickets.ui.order.OrderDetailsContract.State
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.widgets.custom.AxsBanner
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.PagerIndicatorState
import kotlinx.coroutines.launch

// Lays out the banner and a scrollable column with the barcode section, the order actions
// and, where the barcode type has one, the tickets list.
@Composable
private fun TicketsPage(
    onEvent: (Event) -> Unit,
    bannerState: AxsBannerState,
    state: State,
    loaded: OrderState.Loaded,
    onNavigate: ((OrderDetailsDirections) -> (AxsNavHostController) -> Unit) -> Unit,
    pagerState: PagerState,
    pagerIndicatorState: PagerIndicatorState,
    handleUri: (Uri) -> Unit,
    onClick: (AXSTicket) -> Unit,
    handleAlert: (Alert) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AxsBanner(bannerState = bannerState)
        // Only this inner column scrolls, so the banner above stays in place.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Each barcode type brings its own top section, and the order actions always come
            // right after it. Livestream orders show no tickets list.
            when (val barcode = state.barcode) {
                // Static ticket
                is OrderDetailsContract.Barcode.Static -> {
                    // This pager is separate from the pagerState passed in: the barcode section
                    // gets the outer one, and the tickets list below gets this one. The count
                    // lambda reads availableTickets.size again, so the page count follows the
                    // current list.
                    val pagerStateBarcodes = rememberPagerState { state.availableTickets.size }
                    // The scope leaves with this branch, so a scroll still animating is cancelled
                    // if the barcode type changes or the page is removed.
                    val coroutineScope = rememberCoroutineScope()
                    StaticTicketBarcode(
                        barcode = barcode,
                        pagerState = pagerState,
                        branding = loaded.branding,
                        username = state.username,
                        indicatorState = pagerIndicatorState,
                        onTicketClick = { index ->
                            coroutineScope.launch {
                                // animateScrollToPage suspends, so it has to run in a coroutine. A
                                // ticket tapped in the barcode section scrolls the list pager to
                                // the same index.
                                pagerStateBarcodes.animateScrollToPage(index)
                            }
                        }
                    )

                    OrderActions(
                        loaded,
                        state.operationsState,
                        onNavigate,
                        handleAlert,
                        checkSellState = {
                            onEvent(Event.CheckSellState)
                        }
                    )

                    // The index from onClick is taken as a position in state.availableTickets. An
                    // index past the list's end would throw.
                    StaticTicketsList(
                        loaded = loaded,
                        availableTickets = state.availableTickets,
                        barcodeLocatorReloading = state.seatLocatorsReloading,
                        pagerState = pagerStateBarcodes,
                        onClick = { index ->
                            onEvent(
                                Event.ChangeActiveTicket(state.availableTickets[index].ticket)
                            )
                        },
                        onEvent = {
                            onEvent(Event.ReloadSeatBarcodes)
                        },
                        onTicketClick = onClick
                    )
                }
                // Mobile ID ticket
                is OrderDetailsContract.Barcode.MobileId -> {
                    MobileIdBarcode(
                        barcode = barcode,
                        onReload = {
                            onEvent(Event.ReloadMobileIdBarcode)
                        },
                        username = state.username,
                        branding = loaded.branding
                    )
                    OrderActions(
                        loaded,
                        state.operationsState,
                        onNavigate,
                        handleAlert,
                        checkSellState = {
                            onEvent(Event.CheckSellState)
                        }
                    )

                    MobileIdTicketsList(
                        availableTickets = state.availableTickets,
                        loaded = loaded,
                        barcodeLocatorReloading = state.seatLocatorsReloading,
                        onReloadSeatBarcodes = {
                            onEvent(Event.ReloadSeatBarcodes)
                        },
                        onTicketClick = onClick
                    )
                }
                // Livestream
                is OrderDetailsContract.Barcode.Livestream -> {
                    LivestreamInfo(
                        barcode = barcode,
                        onUri = handleUri
                    )
                    OrderActions(
                        loaded,
                        state.operationsState,
                        onNavigate,
                        handleAlert,
                        checkSellState = {
                            onEvent(Event.CheckSellState)
                        }
                    )
                }
            }
            // This gap sits inside the scrolling column, so it adds space after the last item
            // rather than pinning space to the screen edge.
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}
