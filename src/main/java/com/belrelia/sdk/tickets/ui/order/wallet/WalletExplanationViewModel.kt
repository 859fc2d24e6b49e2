/*
 * Backs a screen that explains adding an order to a wallet: initial state holds the order looked
 * up by the injected orderId. The AddToWallet event starts the ticketsManager wallet call through
 * asyncLoader in viewModelScope. isLoading stays true while the call runs. Success emits GoBack
 * and then OpenWallet with the returned URL; failure emits ShowError.
 */
package com.belrelia.sdk.tickets.ui.order.wallet

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.TicketsManager
import com.belrelia.sdk.tickets.ui.order.wallet.WalletExplanationContract.Effect
import com.belrelia.sdk.tickets.ui.order.wallet.WalletExplanationContract.Event
import com.belrelia.sdk.tickets.ui.order.wallet.WalletExplanationContract.State
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@KoinViewModel
class WalletExplanationViewModel(
    @InjectedParam private val orderId: String,
    private val ordersManager: OrdersManager,
    private val ticketsManager: TicketsManager,
    private val asyncLoader: AsyncLoader,
): BaseViewModel<State, Event, Effect>() {

    /**
     * checkNotNull throws IllegalStateException when no order matches orderId, so creating the
     * initial state fails instead of holding a null order.
     */
    override fun createInitialState() = State(
        order = checkNotNull(ordersManager.getOrderById(orderId)),
        isLoading = false,
    )

    override fun handleEvent(event: Event) {
        super.handleEvent(event)
        when(event) {
            Event.AddToWallet -> addToWallet()
        }
    }

    private fun addToWallet() {
        // isLoading is set when loading starts and cleared after either outcome, so a failure
        // still ends the loading state.
        asyncLoader.load(
            scope = viewModelScope,
            data = { ticketsManager.addUpcomingOrderToWallet().execute() },
            onLoadingStarted = { setState { copy(isLoading = true) } },
            onLoadingFinished = { result ->
                result.onSuccess { url ->
                    setEffect { Effect.GoBack }
                    // The returned string is parsed as a Uri and sent after GoBack.
                    setEffect { Effect.OpenWallet(Uri.parse(url)) }
                }
                result
                    .exceptionOrNull()
                    ?.let {
                        // Any exception from the call reaches the screen as ShowError; no effect
                        // is emitted on success here.
                        setEffect { Effect.ShowError(it) }
                    }

                setState { copy(isLoading = false) }
            }
        )
    }
}
