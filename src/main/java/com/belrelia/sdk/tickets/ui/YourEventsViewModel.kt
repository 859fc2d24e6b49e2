/*
 * Builds the state of the your-events screen and reacts to its UI events. Five flows (user,
 * events, offline barcode, banner and the swipe-refresh flag) are combined into one State. Past
 * events are loaded separately into a private order history. That history is turned into a sorted
 * past list, and its update info is shown only while tab index 2 is selected. Effects come from
 * the base channel, from transfer messages in the message queue, and from a one-time check for a
 * recalled transfer. All loading runs through AsyncLoader in viewModelScope.
 */
package com.belrelia.sdk.tickets.ui

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.ui.base.authorized.AxsAuthorizationEntryHandler
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSSignOutMethod
import com.belrelia.sdk.tickets.AXSTickets
import com.belrelia.sdk.tickets.managers.LoadingState
import com.belrelia.sdk.tickets.managers.MobileIdUserManager
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.PendingTransfersManager
import com.belrelia.sdk.tickets.models.AXSOrderHistory
import com.belrelia.sdk.tickets.ui.order.transfer.details.TransferDetailsContract
import com.belrelia.sdk.tickets.ui.order.transfer.success.TransferSuccessContract
import com.belrelia.sdk.tickets.ui.reducers.BannersReducer
import com.belrelia.sdk.tickets.ui.reducers.EventsReducer
import com.belrelia.sdk.tickets.ui.reducers.OfflineBarcodeReducer
import com.belrelia.sdk.tickets.ui.reducers.UserReducer
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.WebLoginManager
import com.belrelia.sdk.ui.base.BaseStateViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.Provided

@KoinViewModel
internal class YourEventsViewModel(
    private val ordersManager: OrdersManager,
    private val asyncLoader: AsyncLoader,
    private val mobileIdUserManager: MobileIdUserManager,
    private val messageQueue: MessageQueue,
    private val webLoginManager: WebLoginManager,
    private val transferClaimManager: PendingTransfersManager,
    eventsReducer: EventsReducer,
    offlineBarcodeReducer: OfflineBarcodeReducer,
    private val bannersReducer: BannersReducer,
    userReducer: UserReducer,
    private val profileManager: ProfileManager,
    val authEntryHandler: AxsAuthorizationEntryHandler,
    @Provided private val config: AXSTickets.Config
) : BaseStateViewModel<YourEventsContract.State, YourEventsContract.Event, YourEventsContract.Effect>() {

    /**
     * Stays null until the first successful past-events load. ChangeTab uses null to decide
     * whether to start loading, and pastEvents maps null to an empty list.
     */
    private val _pastEventsOrderHistory = MutableStateFlow<AXSOrderHistory?>(null)

    /**
     * Loading state for past events only. It is driven by the callbacks in reloadPastEvents and
     * feeds both the refresh-enabled check and the update info.
     */
    private val _pastEventsLoading = MutableStateFlow<LoadingState>(LoadingState.Idle)

    /**
     * Index of the selected tab. Index 2 is treated as the past-events tab by Refresh, ChangeTab
     * and _events.
     */
    private val _currentTab = MutableStateFlow(0)

    /**
     * Cold flow: each collection dequeues at most one TransferRecalled message, and emits
     * ShowUpcomingEvents only when one was waiting.
     */
    private val _openUpcomingEventsEffect = flow {
        messageQueue.dequeue(TransferDetailsContract.Message.TransferRecalled::class.java)?.let {
            emit(YourEventsContract.Effect.ShowUpcomingEvents)
        }
    }
    /**
     * Every ViewTransfers message seen on the queue becomes a ShowTransfers effect, alongside
     * effects set through setEffect.
     */
    override val effect = merge(
        _effect,
        messageQueue.messages
            .filter { it == TransferSuccessContract.Message.ViewTransfers }
            .map { YourEventsContract.Effect.ShowTransfers },
        _openUpcomingEventsEffect,
    )

    private val _pastEventsUpdatedAt: Flow<Duration?> = eventsReducer.getUpdateDate(_pastEventsOrderHistory)

    /**
     * Recomputed whenever either the update time or the past loading state changes.
     */
    private val _pastEventsRefreshEnabled = _pastEventsUpdatedAt.combine(_pastEventsLoading) { updatedAt, loading ->
        eventsReducer.isRefreshEnabled(updatedAt, loading)
    }

    private val _pastEventsUpdateInfo: Flow<YourEventsContract.Events.UpdateInfo> =
        combine(_pastEventsLoading, _pastEventsUpdatedAt, _pastEventsRefreshEnabled) { state, duration, refreshEnabled ->
            YourEventsContract.Events.UpdateInfo(state, duration, refreshEnabled)
        }

    /**
     * A null history gives an empty list. getPastOrders then picks the past orders, sorts them
     * newest start date first and wraps each one with its ticket count. With two orders, the one
     * whose event starts later comes first.
     */
    private val pastEvents: Flow<List<YourEventsContract.OrderCategory.Past>> =
        _pastEventsOrderHistory
            .map { it?.orders ?: emptyList() }
            .map { ordersManager.getPastOrders(it) }
            .map { it.sortedByDescending { order -> order.event.startDate } }
            .map { it.map(::toPastOrder) }

    /**
     * The past list always comes from the separately loaded history. The update info is swapped in
     * only on tab 2; on tabs 0 or 1 the reducer's own updateInfo is kept.
     */
    private val _events = combine(
        eventsReducer.events,
        pastEvents,
        _pastEventsUpdateInfo,
        _currentTab,
    ) { events, pastOrders, info, tab ->
        events.copy(
            past = pastOrders,
            updateInfo = if (tab == 2) info else events.updateInfo,
        )
    }

    /**
     * Drives the swipe spinner. reload hands it to AsyncLoader, while reloadPastEvents sets it by
     * hand.
     */
    private val isSwipeRefreshLoading = MutableStateFlow(false)

    override val initialState: YourEventsContract.State = YourEventsContract.State()

    /**
     * Emits a new State whenever any of the five sources emits, but only after each of them has
     * emitted at least once.
     */
    override val uiState: Flow<YourEventsContract.State> =
        combine(
            userReducer.user,
            _events,
            offlineBarcodeReducer.offlineBarcodeData,
            bannersReducer.banner,
            isSwipeRefreshLoading,
        ) { user, events, barcode, banner, swipeRefreshLoading ->
            YourEventsContract.State(
                user = user,
                isSwipeRefreshLoading = swipeRefreshLoading,
                events = events,
                banner = banner,
                offlineBarcode = barcode,
                hideTicketsUnavailableText = config.hideTicketsUnavailableText,
            )
        }

    override fun handleEvent(event: YourEventsContract.Event) {
        super.handleEvent(event)

        when (event) {
            is YourEventsContract.Event.Refresh -> when (_currentTab.value) {
                // The refresh target depends on the current tab: past events on tab 2, current
                // orders on any other tab.
                2 -> reloadPastEvents(event.isSwipeRefresh)
                else -> reload(event.isSwipeRefresh)
            }

            is YourEventsContract.Event.ChangeTab -> {
                _currentTab.update { event.tabIndex }
                // Loads only while no history is held. Because a failed load leaves the history
                // null, opening the tab again retries.
                if (event.tabIndex == 2 && _pastEventsOrderHistory.value == null) reloadPastEvents()
            }

            YourEventsContract.Event.FindMoreEvents -> viewModelScope.launch {
                messageQueue.send(YourEventsContract.Message.FindMoreEvents)
            }

            YourEventsContract.Event.SignOut -> viewModelScope.launch {
                signOut()
            }

            is YourEventsContract.Event.DismissBanner -> when (event.banner) {
                is YourEventsContract.Banner.DonateSuccess -> bannersReducer.dismiss(event.banner)
                is YourEventsContract.Banner.TransferClaimFinished -> bannersReducer.dismiss(event.banner)
                is YourEventsContract.Banner.TransferClaimPending -> transferClaimManager.removePendingClaim(event.banner.claim)
                is YourEventsContract.Banner.OrderHistoryFailed -> bannersReducer.dismiss(event.banner)
            }

            YourEventsContract.Event.ReloadUserBarcode -> refreshUserBarcode()

            is YourEventsContract.Event.ChangeActiveOfflineBarcode -> setEffect {
                // The COVID alert is shown first when an agreement is still required. The barcode
                // is dismissed only after SaveCovidAgreement succeeds.
                if (event.flashUser.covidAgreementRequired) {
                    YourEventsContract.Effect.ShowCovidAlert(event.flashUser.user)
                } else {
                    YourEventsContract.Effect.DismissOfflineBarcode
                }
            }

            is YourEventsContract.Event.SaveCovidAgreement -> {
                // On failure no effect is set, so the offline barcode stays shown.
                mobileIdUserManager.saveCovidAgreement(event.user).onSuccess {
                    setEffect { YourEventsContract.Effect.DismissOfflineBarcode }
                }
            }
        }
    }

    private suspend fun signOut() {
        // Signs out through the auth handler first, then ends the web login session with the
        // manual method.
        authEntryHandler.signOut()
        webLoginManager.endSession(AXSSignOutMethod.Manual)
            .execute()
    }

    private fun refreshUserBarcode() {
        asyncLoader.load(viewModelScope, data = { mobileIdUserManager.reloadBarcodes() })
    }

    private fun reload(showSwipeRefreshLoading: Boolean) {
        if (showSwipeRefreshLoading) {
            // For a swipe refresh, isSwipeRefreshLoading is passed as the loader's flow so the
            // spinner follows the load.
            asyncLoader.load(
                viewModelScope,
                data = { reloadOrders() },
                flow = isSwipeRefreshLoading,
            )
        } else {
            asyncLoader.load(viewModelScope, data = { reloadOrders() })
        }
    }

    private suspend fun reloadOrders() {
        // Runs in sequence: customers info is reloaded only after the cache-bypassing orders
        // reload has executed.
        ordersManager.reload(ignoreCache = true)
            .execute()
        profileManager.reloadCustomersInfo()
            .execute()
    }

    /**
     * The value returned by onLoadingStarted (Loading) and by onLoadingFinished (Error or Idle)
     * becomes the state in _pastEventsLoading. The swipe flag is touched only for swipe refreshes.
     */
    private fun reloadPastEvents(showSwipeRefreshLoading: Boolean = false) {
        asyncLoader.load(
            scope = viewModelScope,
            data = { ordersManager.load().execute() },
            flow = _pastEventsLoading,
            onLoadingStarted = {
                if (showSwipeRefreshLoading) {
                    isSwipeRefreshLoading.value = true
                }
                LoadingState.Loading
            },
            onLoadingFinished = {
                if (showSwipeRefreshLoading) {
                    isSwipeRefreshLoading.value = false
                }
                if (it.isSuccess) {
                    // Only a successful result replaces the history. A failed refresh keeps the
                    // previous past list and reports LoadingState.Error carrying the exception.
                    _pastEventsOrderHistory.value = it.getOrNull()
                }

                it.exceptionOrNull()?.let { error ->
                    LoadingState.Error(error)
                } ?: LoadingState.Idle
            },
        )
    }

    /**
     * ticketsCount is the size of the list getAvailableTicketsForOrder returns for the order.
     */
    private fun toPastOrder(order: AXSOrder) = YourEventsContract.OrderCategory.Past(
        order = order,
        ticketsCount = ordersManager.getAvailableTicketsForOrder(order).size,
    )
}
