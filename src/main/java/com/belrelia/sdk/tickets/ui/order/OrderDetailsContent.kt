package com.belrelia.sdk.tickets.ui.order

import android.content.Context
import android.net.Uri
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.AxsTabLayout
import com.belrelia.sdk.ui.widgets.custom.rememberIndicatorState

/**
 * The orchestration Composable for [OrderDetailsScreen].
 *
 * @param state The current screen [OrderDetailsContract.State].
 * @param onTicketBackOpened Callback that fires when a ticket back side is opened.
 * @param onTabChanged Callback that fires when a tab changes.
 * @param context The host [Context].
 * @param sendEvent A [OrderDetailsContract.Event] sink.
 * @param navigate A callback for internal navigation triggers.
 * @param bannerState A state object for displaying temporary banners.
 * @param onUpgradeBannerShown A tracking callback for when the upgrade banner is shown.
 * @param openUrlInBrowser A callback that opens a [Uri] in a web browser.
 * @param shareSeatLocator A callback that shares the seat locator of an [AXSTicket].
 * @param showAlert A callback that displays some [Alert].
 * @param openVenueMap A callback that opens the map of an [AXSVenue].
 * @param callToVenue A callback that calls the venue at a phone number [String].
 * @param onInfoCopied The callback that fires when the given information is copied.
 */
@Suppress("LongParameterList")
internal class OrderDetailsContent(
	private val state: OrderDetailsContract.State,
	private val onTicketBackOpened: () -> Unit,
	private val onTabChanged: (Int) -> Unit,
	private val context: Context,
	private val sendEvent: (OrderDetailsContract.Event) -> Unit,
	private val navigate: (OrderDetailsDirections.() -> AxsNavHostController.() -> Unit) -> Unit,
	private val bannerState: AxsBannerState,
	private val onUpgradeBannerShown: () -> Unit,
	private val openUrlInBrowser: (Uri) -> Unit,
	private val shareSeatLocator: (AXSTicket) -> Unit,
	private val showAlert: (Alert) -> Unit,
	private val openVenueMap: (AXSVenue) -> Unit,
	private val callToVenue: (String) -> Unit,
	private val onInfoCopied: () -> Unit,
) {

	/**
	 * The Kotlin receiver of the implemented function type becomes this first parameter, so
	 * columnScope is the calling column.
	 */
	@Composable
	operator fun invoke(
		columnScope: ColumnScope,
		currentOrderState: OrderDetailsContract.OrderState.Loaded,
	) {
		val ticketCount = state.availableTickets.size
		// The ticket pager and the indicator share one count, so both have the same length.
		val pagerState = rememberPagerState(
			pageCount = { ticketCount }
		)
		val indicatorState = rememberIndicatorState(
			totalItems = ticketCount,
			maxVisibleItems = 5,
			edgeOverflow = 2,
		)

		// The first tab is tickets and the second is event info; the tab pager takes its page
		// count from this list.
		val tabs = listOf(
			stringResource(
				id = R.string.axs_tickets_order_details_tab_tickets,
				ticketCount
			),
			stringResource(id = R.string.axs_tickets_order_details_tab_event_info),
		)

		// ticketBackOpen is the requested side and drives the rotation target: false is 0 degrees,
		// true is 180 degrees over 500 ms.
		val ticketBackOpen = remember { mutableStateOf(false) }
		val ticketBackShown = remember { mutableStateOf(false) }
		val rotation = animateFloatAsState(
			targetValue = if (ticketBackOpen.value) 180f else 0f,
			animationSpec = tween(500),
			label = "Ticket Back Rotation"
		)
		// Keyed on rotation.value, so this effect restarts on every animated frame while the card
		// turns.
		LaunchedEffect(
			rotation.value,
			block = ticketBackRotationEffect(
				ticketBackRotation = rotation,
				ticketBackShown = ticketBackShown,
			)
		)
		LaunchedEffect(
			ticketBackOpen.value,
			block = ticketBackOpenEffect(
				onTicketBackOpened = onTicketBackOpened,
				ticketBackOpen = ticketBackOpen,
			)
		)

		val tabPagerState = rememberPagerState(pageCount = { tabs.size })
		LaunchedEffect(
			key1 = tabPagerState,
			block = tabChangeEffect(
				tabPagerState = tabPagerState,
				onTabChanged = onTabChanged,
			)
		)

		// Banner handling
		LaunchedEffect(
			key1 = state.banner,
			block = bannerEffect(
				context = context,
				banner = state.banner,
				sendEvent = sendEvent,
				navigate = navigate,
				bannerState = bannerState,
			)
		)

		// Both banner effects are keyed on state.banner, so a banner change restarts them
		// together.
		LaunchedEffect(
			key1 = state.banner,
			block = upgradeBannerEffect(
				state = state,
				onUpgradeBannerShown = onUpgradeBannerShown,
			)
		)

		// The whole layout rotates about the Y axis with the flip animation, so the back and front
		// turn as one card.
		Box(
			modifier = Modifier.graphicsLayer(
				rotationY = rotation.value
			)
		) {
			// The choice follows ticketBackShown, which the rotation effect sets, not
			// ticketBackOpen, so the content swap tracks the animation rather than the tap.
			if (ticketBackShown.value) {
				// The extra 180 degrees cancels the outer rotation once it reaches 180, so the
				// back side reads unmirrored instead of flipped.
				TicketBack(
					event = currentOrderState.event,
					modifier = Modifier.graphicsLayer(
						rotationY = 180f
					),
					dismiss = {
						ticketBackOpen.value = false
					},
				)
			} else {
				AxsTabLayout(
					pagerState = tabPagerState,
					tabs = tabs,
					modifier = Modifier
						.background(MaterialTheme.colorScheme.background),
					header = {
						OrderDetailsTabHeader(
							currentOrderState = currentOrderState,
							state = state,
							navigate = navigate,
							ticketBackOpen = ticketBackOpen,
						)
					}
				) {
					// it is the pane provider that AxsTabLayout supplies for each page.
					with(OrderDetailsTabPage(
						sendEvent = sendEvent,
						bannerState = bannerState,
						state = state,
						currentOrderState = currentOrderState,
						navigate = navigate,
						barcodesListState = pagerState,
						pagerIndicatorState = indicatorState,
						openUrlInBrowser = openUrlInBrowser,
						shareSeatLocator = shareSeatLocator,
						showAlert = showAlert,
						openVenueMap = openVenueMap,
						callToVenue = callToVenue,
						onInfoCopied = onInfoCopied,
					)) { invoke(it) }
				}
			}
		}
	}
}
