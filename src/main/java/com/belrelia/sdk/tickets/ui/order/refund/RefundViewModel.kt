/*
 * Drives the refund screen. A Refund event looks up the order by the injected id and runs the
 * refund request through the async loader, which sets the Loading state first and then turns the
 * result into the next state. A failure becomes Failed, carrying the exception. A success emits a
 * GoBack effect, queues a success message and returns to Idle.
 */
package com.belrelia.sdk.tickets.ui.order.refund

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.RefundManager
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@KoinViewModel
class RefundViewModel(
    @InjectedParam private val orderId: String,
    private val ordersManager: OrdersManager,
    private val refundManager: RefundManager,
    private val messageQueue: MessageQueue,
    private val asyncLoader: AsyncLoader,
) : BaseViewModel<RefundContract.State, RefundContract.Event, RefundContract.Effect>() {

    override fun createInitialState() = RefundContract.State.Idle

    override fun handleEvent(event: RefundContract.Event) {
        super.handleEvent(event)
        when (event) {
            RefundContract.Event.Refund -> refund()
        }
    }

    private fun refund() {
        // If no order matches the id, the event does nothing: no loading state, no effect and no
        // message.
        val order = ordersManager.getOrderById(orderId) ?: return

        asyncLoader.load(
            scope = viewModelScope,
            flow = state,
            onLoadingStarted = { RefundContract.State.Loading },
            data = { refundManager.requestRefund(order = order).execute() },
            onLoadingFinished = { result ->
                val ex = result.exceptionOrNull()
                when {
                    // The exception is kept in the Failed state instead of being sent as an effect
                    // or message.
                    ex != null -> RefundContract.State.Failed(ex)
                    else -> {
                        setEffect { RefundContract.Effect.GoBack }
                        messageQueue.enqueue(RefundContract.Message.RefundRequestSuccess)
                        RefundContract.State.Idle
                    }
                }
            }
        )
    }
}
