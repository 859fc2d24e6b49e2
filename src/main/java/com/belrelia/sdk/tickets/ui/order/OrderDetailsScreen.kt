package com.belrelia.sdk.tickets.ui.order

import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.belrelia.sdk.auth.ui.base.authorized.Authorized
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.tickets.analytics.OrderDetailsAnalytics
import com.belrelia.sdk.tickets.ui.order.OrderDetailsContract.Action
import com.belrelia.sdk.tickets.utils.ShareSeatLocatorActivity
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.utils.asFlow
import com.belrelia.sdk.ui.utils.callTo
import com.belrelia.sdk.ui.utils.launchInBrowser
import com.belrelia.sdk.ui.utils.openMap
import com.belrelia.sdk.ui.utils.TempDenyScreenshots
import com.belrelia.sdk.ui.utils.TempMaxBrightness
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

import kotlinx.coroutines.launch

import org.koin.compose.koinInject

object OrderDetailsScreen: AxsScreen<OrderDetailsViewModel> {

    @Composable
    override fun Show(model: OrderDetailsViewModel) {
        Authorized(
            model = model.authHandler,
        ) {
            val orderId = model.orderId
            val context = LocalContext.current
            val state = model.state.collectAsStateWithLifecycle()
            val analytics = koinInject<OrderDetailsAnalytics>()
            val notificationQueue = koinInject<AxsNotificationQueue>()
            val coroutineScope = rememberCoroutineScope()
            val navigator = LocalNavigator.current
            val directions = koinInject<OrderDetailsDirections>()
            val bannerState = rememberBannerState()
            // Only one alert is held at a time, and null means no alert. Both the UI and the
            // effect collector write here. The Alert composable clears it on dismiss.
            val currentAlert = remember<MutableState<Alert?>> { mutableStateOf(null) }

            UI(
                state = state.value,
                action = remember(model) { model::onAction },
                bannerState = bannerState,
                navigate = remember(navigator, directions) {
                    { action -> navigator(directions.action()) }
                },
                openVenueLocation = remember(context) {
                    { venue: AXSVenue ->
                        context.openMap(venue.location?.latitude, venue.location?.longitude, venue.location?.addressLine)
                    }
                },
                openDialer = remember(context) {
                    { phone: String ->
                        context.callTo(phone)
                    }
                },
                queueNotification = remember(coroutineScope, notificationQueue, context) {
                    { coroutineScope.launch { notificationQueue.queueAlert(context) } }
                },
                onShareSeatLocatorClick = remember(context, orderId) {
                    { ticket: AXSTicket ->
                        ShareSeatLocatorActivity.shareSeatLocator(context, orderId, ticket)
                    }
                },
                openInBrowser = remember(context) {
                    { uri: Uri ->
                        context.launchInBrowser(uri)
                    }
                },
                onPagerScroll = remember(analytics, orderId) {
                    { pageNumber: Int ->
                        when (pageNumber) {
                            // Only page 1 is reported, as the event details being opened. Every
                            // other page number is ignored.
                            1 -> analytics.eventDetailsOpened(orderId)
                        }
                    }
                },
                trackTicketBackViewed = remember(analytics, orderId) {
                    { analytics.ticketBackOpened(orderId) }
                },
                onAlertRequest = remember { { alert: Alert -> currentAlert.value = alert } },
                trackUpgradeBannerViewed = remember(analytics, orderId) {
                    { analytics.upgradeBannerViewed(orderId) }
                },
            )

            // Each ON_RESUME triggers a RefreshOrder, so the order is reloaded whenever the screen
            // comes back to the foreground.
            val resumeEvents = LocalLifecycleOwner.current.lifecycle.asFlow(Lifecycle.Event.ON_RESUME)
            // Keyed on Unit, so the collection starts once and is not restarted on recomposition.
            // It stops when this content leaves composition.
            LaunchedEffect(Unit) {
                resumeEvents.collect { model.onAction(Action.RefreshOrder) }
            }
            Alert(
                alert = currentAlert.value,
                navigate = remember(navigator, directions) {
                    { action -> navigator(directions.action()) }
                },
                openDialer = remember(context) {
                    { phone: String ->
                        context.callTo(phone)
                    }
                },
                action = remember(model) { model::onAction },
                onDismiss = remember { { currentAlert.value = null } },
            )

            LaunchedEffect(Unit) {
                // Effects are collected once for the life of this content. Alerts from effects go
                // into the same currentAlert slot as onAlertRequest, so the newest alert replaces
                // any alert already shown.
                model.effect.collect(OrderDetailsEffectCollector(bannerState, context, navigator, directions, currentAlert))
            }
            // Keyed on the alert value, so covidAlertShown fires each time the slot changes to a
            // CovidAlert. Setting an equal value again does not re-run it.
            LaunchedEffect(currentAlert.value) {
                if (currentAlert.value is Alert.CovidAlert) {
                    analytics.covidAlertShown(orderId)
                }
            }

            // These sit inside the Authorized block, so they follow this content's composition.
            TempMaxBrightness()
            TempDenyScreenshots()
        }
    }

}
