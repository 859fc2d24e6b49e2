/*
 * Declares serializable value types, grouped into ticket, sell and transfer sets, each carrying
 * the identifiers and flags tied to one step of the ticket flow. Data objects carry no data, while
 * data classes hold plain strings, booleans and counts so that kotlinx.serialization can encode
 * them. Secondary constructors build these values from AXSOrder and related models, copying out
 * only the ids and fields that are needed.
 */
package com.belrelia.sdk.tickets

import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicketTransfer
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import kotlinx.serialization.Serializable

object AXSTicketsUI {
    @Serializable
    data object UpcomingEvent
    @Serializable
    data class OrderDetails(
        val id: String,
        val initiateSell: Boolean = false,
        val initiateTransfer: Boolean = false
    ) {
        /**
         * Building from an order keeps only its uniqueOrderId and leaves both initiate flags
         * false, so starting a sell or transfer needs the primary constructor.
         */
        constructor(order: AXSOrder) : this(order.uniqueOrderId)
    }
    @Serializable
    data class RefundOrder(
        val id: String
    )
    @Serializable
    data object YourEvents
    @Serializable
    data class DonateOrder(
        val id: String
    )
    @Serializable
    data class GoogleWalletExplanation(
        val orderId: String
    ) {
        constructor(order: AXSOrder) : this(order.uniqueOrderId)
    }
    @Serializable
    data class UpgradeOrder(
        val url: String
    )
    @Serializable
    data object MobileId

    object SellUI {
        @Serializable
        data class ListingDetails(val id: String, val orderId: String) {
            /**
             * A null listing id becomes an empty string, so the id field is never null.
             */
            constructor(listing: AXSOfferListing, order: AXSOrder) : this(listing.id ?: "", order.uniqueOrderId)
        }
        @Serializable
        data class SellSuccess(val orderId: String) {
            constructor(order: AXSOrder) : this(order.uniqueOrderId)
        }
        @Serializable
        data class SellOrder(val id: String)
        @Serializable
        data object Sell
    }
    object TransferUI {
        @Serializable
        data class TransferDetails(
            val transferId: String?,
            val email: String?,
            val orderId: String,
        ) {
            /**
             * The transfer id and email stay nullable, copied from the transfer as they are.
             */
            constructor(transfer: AXSTicketTransfer, order: AXSOrder) :
                    this(transfer.transferActionId, transfer.email, order.uniqueOrderId)
        }

        @Serializable
        data class TransferSuccess(
            val orderId: String,
            val recipientFirstName: String,
            val recipientLastName: String,
            val ticketsCount: Int,
            val toText: Boolean
        ) {
            /**
             * The recipient's names and toText flag are copied into flat fields, so the serialized
             * value holds only primitives.
             */
            constructor(orderId: String, recipient: AXSTransferRecipient, ticketsCount: Int) :
                    this(orderId, recipient.firstName, recipient.lastName, ticketsCount, recipient.toText)
        }

        @Serializable
        data class TransferTickets(
            val orderId: String,
        )
    }
}
