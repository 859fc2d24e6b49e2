package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrelia.sdk.auth.ui.base.authorized.Authorized
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.analytics.YourEventsAnalytics
import com.belrelia.sdk.tickets.ui.YourEventsContract.Effect
import com.belrelia.sdk.tickets.ui.YourEventsContract.Event
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavigator
import com.belrelia.sdk.ui.providers.localAppInfo
import com.belrelia.sdk.ui.providers.localBottomSheet
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import org.koin.compose.koinInject

internal object YourEventsScreen : AxsScreen<YourEventsViewModel> {

    @Composable
    override fun Show(model: YourEventsViewModel) {
        Authorized(authEntryHandler = model.authEntryHandler) {

            val state by model.state.collectAsStateWithLifecycle()

            val appInfo = localAppInfo.current
            val isAxsApp = appInfo.isAxsApp

            val navigator = localNavigator.current

            val analytics = koinInject<YourEventsAnalytics>()
            val router = koinInject<YourEventsDirections>()
            val context = LocalContext.current

            val menuProvider = koinInject<YourEventsMenuProvider>()

            // A null value means no modal is shown; remember keeps it across recompositions but
            // not across a configuration change.
            val modalState = remember { mutableStateOf<Modal?>(null) }

            val tabs = listOf(
                stringResource(R.string.axs_tickets_your_events_tab_upcoming),
                stringResource(R.string.axs_tickets_your_events_tab_transferred),
                stringResource(R.string.axs_tickets_your_events_tab_past),
            )

            // The page count is read from the tab list, currently 3 pages.
            val pagerState = rememberPagerState(pageCount = { tabs.size })
            val bannerState = rememberBannerState()
            val bottomSheet = localBottomSheet.current

            UI(
                state = state,
                showFindMoreEvents = isAxsApp,
                onEvent = model::setEvent,
                tabs = tabs,
                bannerState = bannerState,
                menuContent = {
                    menuProvider.YourEventsMenu(
                        createSdkMenu(
                            context,
                            state.user.legals,
                            state.user.regionData,
                            { url, title -> navigator(router.url(url, title)) },
                            { modalState.value = Modal.SignOut },
                            { modalState.value = Modal.DeleteAccount },
                        )
                    )
                },
                route = { action -> navigator(action(router)) },
                pagerState = pagerState,
                onFindMoreEvents = if (isAxsApp) ({ model.setEvent(Event.FindMoreEvents) }) else null,
                onTabViewed = { index, tab, position ->
                    analytics.tabViewed(tab, position)
                    model.setEvent(Event.ChangeTab(index))
                },
            )

            Modal(
                modal = modalState.value,
                user = state.user,
                route = { route -> navigator(route(router)) },
                onModalAction = model::setEvent,
                onDismiss = { modalState.value = null }
            )

            // The banner is re-evaluated whenever the banner or the offline user barcodes change,
            // and the previous run is cancelled.
            LaunchedEffect(state.banner, state.offlineBarcode.userBarcodes) {
                context.showBanner(bannerState, model, bottomSheet, state)
            }

            // Keyed on Unit, so effects are collected once for as long as this screen stays
            // composed and recomposition does not restart the collection.
            LaunchedEffect(key1 = Unit) {
                model.effect.collect {
                    when(it) {
                        // Page indices follow the order of tabs built above: 0 is upcoming and 1
                        // is transferred, so reordering that list changes which page each effect
                        // opens.
                        Effect.ShowUpcomingEvents -> pagerState.scrollToPage(0)
                        Effect.ShowTransfers -> pagerState.scrollToPage(1)
                        is Effect.ShowCovidAlert -> {
                            modalState.value = Modal.CovidAlert(user = it.user)
                        }

                        // This clears whatever modal is open, not only a barcode one.
                        Effect.DismissOfflineBarcode -> modalState.value = null
                    }
                }
            }
        }
    }
}
