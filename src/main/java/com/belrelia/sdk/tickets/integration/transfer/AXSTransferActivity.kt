/*
 * Hosts the ticket transfer flow for one order, started from an intent that carries the order's
 * unique id, from which the start destination is built. While created, it listens on the shared
 * message queue. When the view-transfers message arrives, it closes itself, opens the events
 * screen and posts the message again so the next screen can act on it.
 */
package com.belrelia.sdk.tickets.integration.transfer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.tickets.AXSTickets
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.tickets.getTickets
import com.belrelia.sdk.tickets.integration.tickets.AXSYourEventsActivity
import com.belrelia.sdk.tickets.ui.order.transfer.success.TransferSuccessContract
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.integration.AXSSdkIntegrationActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.get

class AXSTransferActivity : AXSSdkIntegrationActivity() {
    override val module: AXSTickets = AXSSdk.getTickets()

    override fun getStartDestination(intent: Intent): AXSTicketsUI.TransferUI.TransferTickets {
        val orderId = intent.getStringExtra(ORDER_ID)

        // The extra must be present. An intent without it throws a NullPointerException here,
        // while intents from getIntent always carry it.
        return AXSTicketsUI.TransferUI.TransferTickets(orderId!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            val messageQueue: MessageQueue = get()
            // Collection runs in the activity's lifecycle scope, so it stops when the activity is
            // destroyed. collectLatest cancels handling of an earlier message once a newer one
            // arrives.
            messageQueue.messages.collectLatest {
                // Leave the transfer flow for the events screen and pass the message on to it
                if (it == TransferSuccessContract.Message.ViewTransfers) {
                    finish()
                    
                    startActivity(
                        Intent(
                            this@AXSTransferActivity,
                            AXSYourEventsActivity::class.java
                        )
                    )
                    messageQueue.enqueue(TransferSuccessContract.Message.ViewTransfers)
                }
            }
        }
    }

    companion object {
        private const val ORDER_ID = "orderId"
        /**
         * Stores the order's unique id under the private extra key that getStartDestination reads
         * back.
         */
        fun getIntent(context: Context, order: AXSOrder): Intent =
            Intent(context, AXSTransferActivity::class.java)
                .putExtra(ORDER_ID, order.uniqueOrderId)
    }
}
