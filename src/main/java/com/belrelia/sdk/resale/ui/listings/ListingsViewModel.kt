/*
 * Builds the listings screen state from the resale listings for the `active` flag plus the orders
 * manager's loading state, and reloads orders on demand. An explicit Reload event starts a forced
 * reload, which is the only path that passes `forceReloading` along and so the only one whose
 * loading state reaches the UI. Listing-updated and listing-retracted messages from the message
 * queue trigger a quiet reload. After a fixed delay, those messages then emit a notification
 * effect.
 */
package com.belrelia.sdk.resale.ui.listings

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.ui.base.authorized.AxsAuthorizationEntryHandler
import com.belrelia.sdk.resale.ui.listings.ListingsContract.Effect
import com.belrelia.sdk.resale.ui.listings.ListingsContract.Event
import com.belrelia.sdk.resale.ui.listings.ListingsContract.State
import com.belrelia.sdk.tickets.managers.LoadingState
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.ResaleManager
import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsContract
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.BaseStateViewModel
import com.belrelia.sdk.ui.base.listen
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

/**
 * Delay in milliseconds, as passed to `delay`, between starting a message-triggered reload and
 * emitting its notification effect.
 */
private const val ORDER_ANIMATION_DELAY: Long = 1000

@KoinViewModel
class ListingsViewModel(
    val authEntryHandler: AxsAuthorizationEntryHandler,
    @InjectedParam private val active: Boolean,
    private val messageQueue: MessageQueue,
    private val asyncLoader: AsyncLoader,
    private val ordersManager: OrdersManager,
    resaleManager: ResaleManager,
) :
    BaseStateViewModel<State, Event, Effect>() {

    /**
     * Gates the loading state in `uiState`: while false, `uiState` reports `LoadingState.Idle`
     * whatever the orders manager is doing.
     */
    private val forceReloading = MutableStateFlow(false)

    override val effect: MutableSharedFlow<Effect> = _effect

    override val initialState = State()

    // The loading state is only shown while a forced reload is running
    override val uiState = combine(
        resaleManager.getListings(active),
        ordersManager.loadingState.combine(forceReloading) { loadingState, forcedReload ->
            if (forcedReload) loadingState else LoadingState.Idle
        }.distinctUntilChanged()
    ) { listings, loadingState ->
        State(
            active = active,
            listings = listings,
            loading = loadingState,
        )
    }

    init {
        // Messages are handled on `viewModelScope`, so the suspending `delay` in `handleUiMessage`
        // runs in that scope.
        messageQueue.messages.listen(viewModelScope) {
            handleUiMessage(it)
        }
    }

    override fun handleEvent(event: Event) {
        super.handleEvent(event)

        // `when` is used as an expression, so every `Event` subtype needs a branch here.
        return when (event) {
            Event.Reload -> reload(true)
        }
    }

    /**
     * Both paths reload with `ignoreCache = true`. Only the forced path hands `forceReloading` to
     * the loader, so a default call keeps `uiState` at Idle.
     */
    private fun reload(force: Boolean = false) {
        val reloading = ordersManager.reload(ignoreCache = true)
        if (force) {
            asyncLoader.load(viewModelScope, data = { reloading.execute() }, flow = forceReloading)
        } else {
            asyncLoader.load(viewModelScope, data = { reloading.execute() })
        }
    }

    private suspend fun handleUiMessage(message: UIMessage) {
        when (message) {
            ListingDetailsContract.Message.ListingUpdated -> {
                reload()
                // The notification effect is set one second after `reload()` returns, for either
                // message.
                delay(ORDER_ANIMATION_DELAY)
                setEffect { Effect.ShowListingUpdatedNotification }
            }
            ListingDetailsContract.Message.ListingRetracted -> {
                reload()
                delay(ORDER_ANIMATION_DELAY)
                setEffect { Effect.ShowListingDeletedNotification }
            }
            else -> Unit
        }
    }
}
