/*
 * Shows one order's details in a dedicated activity: getIntent stores the order's uniqueOrderId as
 * an extra, and getStartDestination reads that extra back to build the order details destination.
 */
package com.belrelia.sdk.tickets.integration.order

import android.content.Context
import android.content.Intent

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.tickets.AXSTickets
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.tickets.getTickets
import com.belrelia.sdk.ui.base.integration.AXSSdkIntegrationActivity

public class AXSTicketDetailsActivity : AXSSdkIntegrationActivity() {

    companion object {
        /**
         * The same key must be used for both writing and reading the extra.
         */
        private const val ORDER_ID = "orderId"

        fun getIntent(context: Context, order: AXSOrder): Intent {
            return Intent(context, AXSTicketDetailsActivity::class.java)
                .putExtra(ORDER_ID, order.uniqueOrderId)
        }
    }

    override val module: AXSTickets = AXSSdk.getTickets()

    override fun getStartDestination(intent: Intent): AXSTicketsUI.OrderDetails {
        // The !! throws a NullPointerException when the extra is missing, so this activity must be
        // started with an intent from getIntent.
        val orderId = intent.getStringExtra(ORDER_ID)!!
        return AXSTicketsUI.OrderDetails(orderId)
    }
}
