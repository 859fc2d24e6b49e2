/*
 * Holds the donate screen's state for one order. The initial state carries the order id and the
 * donations page URL from RefundManager. Selecting a charity stores it and resets donateState to
 * Idle. Donate runs the donation request through AsyncLoader, which writes Loading and then the
 * outcome into state.donateState. On success the model emits GoBack and queues a message holding
 * the charity's msg; on failure it stores Failed with the exception.
 */
package com.belrelia.sdk.tickets.ui.order.donate

import androidx.lifecycle.viewModelScope

import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.RefundManager
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader

import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@KoinViewModel
class DonateViewModel(
    @InjectedParam private val orderId: String,
    private val ordersManager: OrdersManager,
    private val refundManager: RefundManager,
    private val messageQueue: MessageQueue,
    private val asyncLoader: AsyncLoader
) : BaseViewModel<DonateContract.State, DonateContract.Event, DonateContract.Effect>() {
    override fun createInitialState() =
        DonateContract.State(orderId, refundManager.getDonationsPageUrl())

    override fun handleEvent(event: DonateContract.Event) {
        super.handleEvent(event)
        when (event) {
            is DonateContract.Event.SelectCharity -> setState {
                copy(selectedCharity = event.charity)
            }.also { currentState.donateState.value = DonateContract.DonateState.Idle }

            DonateContract.Event.Donate -> donate()
        }
    }

    private fun donate() {
        // Does nothing if the order is not found or no charity is selected. The UI also disables
        // the button while selectedCharity is null.
        val order = ordersManager.getOrderById(orderId) ?: return
        if (currentState.selectedCharity == null) return

        asyncLoader.load(
            viewModelScope,
            data = { refundManager.requestDonation(order, currentState.selectedCharity!!).execute() },
            flow = currentState.donateState,
            onLoadingStarted = { DonateContract.DonateState.Loading },
            onLoadingFinished = { result ->
                result.exceptionOrNull()
                    ?.let { DonateContract.DonateState.Failed(it) }
                    ?: result.getOrNull().let {
                        // On success the screen pops back, and Idle becomes the final donateState.
                        setEffect { DonateContract.Effect.GoBack }
                        messageQueue.enqueue(
                            DonateContract.Message.DonateSuccess(currentState.selectedCharity!!.msg)
                        )
                        DonateContract.DonateState.Idle
                    }
            }
        )
    }
}
