/*
 * Sets up the screen shown after a ticket transfer succeeds. On construction it forces a reload of
 * all orders. Its initial state holds the order, ticket count, recipient, text flag and an expiry
 * 48 hours from now. The one event, ViewActiveTransfers, emits GoBack and then posts ViewTransfers
 * to the shared message queue.
 */
package com.belrelia.sdk.tickets.ui.order.transfer.success

import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.ui.order.transfer.success.TransferSuccessContract.Effect
import com.belrelia.sdk.tickets.ui.order.transfer.success.TransferSuccessContract.Event
import com.belrelia.sdk.tickets.ui.order.transfer.success.TransferSuccessContract.Message
import com.belrelia.sdk.tickets.ui.order.transfer.success.TransferSuccessContract.State
import com.belrelia.sdk.time.TimeProvider
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseFlowViewModel

import kotlin.time.Duration.Companion.hours

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@KoinViewModel
internal class TransferSuccessViewModel(
    @InjectedParam private val orderId: String,
    @InjectedParam private val toText: Boolean,
    @InjectedParam private val ticketsCount: Int,
    @InjectedParam private val recipient: AXSTransferRecipient,
    ordersManager: OrdersManager,
    private val messageQueue: MessageQueue,
    private val timeProvider: TimeProvider
) :
    BaseFlowViewModel<State, Event, Effect>() {

    companion object {
        /**
         * Drives both the displayed hour count and expirationDate, so the two always agree.
         */
        private const val EXPIRATION_HOURS = 48
    }


    init {
        // Runs once per instance; execute(null) passes no callback, so the reload result isn't
        // observed here.
        ordersManager.reloadAll(forceRefresh = true).execute(null)
    }

    override fun createInitialState(): State = State(
        orderId = orderId,
        ticketsCount = ticketsCount,
        toText = toText,
        expirationHours = EXPIRATION_HOURS,
        expirationDate = AXSTime(timeProvider.currentTime).plus(EXPIRATION_HOURS.hours),
        recipient = recipient
    )

    override fun handleEvent(event: Event) {
        super.handleEvent(event)
        when (event) {
            Event.ViewActiveTransfers -> {
                MainScope().launch {
                    setEffect { Effect.GoBack }
                    // Sends the message only 500 ms after the GoBack effect is set.
                    delay(500)
                    messageQueue.send(Message.ViewTransfers)
                }
            }
        }
    }

}
