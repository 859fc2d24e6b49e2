/*
 * Hosts the transfer details screen, started from an intent that getIntent fills with a transfer
 * id and the id of the order owning that transfer. The start destination reads both extras back
 * and passes null as its middle argument.
 */
package com.belrelia.sdk.tickets.integration.transfer.details

import android.content.Context
import android.content.Intent
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.shared.models.AXSTicketTransfer
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.tickets.getTickets
import com.belrelia.sdk.ui.base.integration.AXSSdkIntegrationActivity

class AXSTransferDetailsActivity : AXSSdkIntegrationActivity() {
    override val module = AXSSdk.getTickets()
    override fun getStartDestination(intent: Intent): AXSTicketsUI.TransferUI.TransferDetails {
        val transferId = intent.getStringExtra(TRANSFER_ID)
        val orderId = intent.getStringExtra(ORDER_ID)
        // Both extras are non-null when the intent comes from getIntent, which substitutes empty
        // strings. An intent built elsewhere without them throws here.
        return AXSTicketsUI.TransferUI.TransferDetails(transferId!!, null, orderId!!)
    }

    companion object {
        private const val ORDER_ID = "orderId"
        private const val TRANSFER_ID = "transferId"
        fun getIntent(context: Context, transfer: AXSTicketTransfer): Intent {
            // Missing transfer or order ids fall back to empty strings
            val transferId = transfer.transferActionId
                ?: ""

            // The owning order is resolved from the tickets module when the intent is built, not
            // when the activity starts. An empty transfer id is still passed to the lookup.
            val order = AXSSdk.getTickets().orders.getOrderByTransferId(transferId)
            val orderId = order?.uniqueOrderId ?: ""
            return Intent(context, AXSTransferDetailsActivity::class.java)
                .putExtra(ORDER_ID, orderId)
                .putExtra(TRANSFER_ID, transferId)
        }
    }
}
