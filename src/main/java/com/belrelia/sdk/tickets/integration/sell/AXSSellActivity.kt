/*
 * Opens the sell flow for one order in a dedicated activity: getIntent puts the order's
 * uniqueOrderId into the intent, and getStartDestination turns it into a SellOrder destination.
 */
package com.belrelia.sdk.tickets.integration.sell

import android.content.Context
import android.content.Intent

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.tickets.AXSTickets
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.tickets.getTickets
import com.belrelia.sdk.ui.base.integration.AXSSdkIntegrationActivity

public class AXSSellActivity : AXSSdkIntegrationActivity() {

    companion object {
        /**
         * This key is shared by getIntent and getStartDestination and must match in both.
         */
        private const val ORDER_ID = "orderId"

        fun getIntent(context: Context, order: AXSOrder): Intent {
            return Intent(context, AXSSellActivity::class.java)
                .putExtra(ORDER_ID, order.uniqueOrderId)
        }
    }

    override val module: AXSTickets = AXSSdk.getTickets()

    override fun getStartDestination(intent: Intent): AXSTicketsUI.SellUI.SellOrder {
        // The !! fails with a NullPointerException if the intent was not built by getIntent and
        // lacks the order id extra.
        val orderId = intent.getStringExtra(ORDER_ID)!!
        return AXSTicketsUI.SellUI.SellOrder(orderId)
    }
}
