/*
 * Reads JSON messages from the purchase flow and maps their type field to a known Message. Only
 * the completed purchase, upgrade and reservation types make it send ReloadOrderHistory to the
 * message queue.
 */
package com.belrelia.sdk.events.managers

import com.belrelia.sdk.ui.MessageQueue
import com.google.gson.JsonParser
import org.koin.core.annotation.Factory

@Factory
internal class PurchaseFlowMessageHandler(private val messageQueue: MessageQueue) {
    enum class Message(private val key: String) {
        PurchaseCompleted("purchaseCompleted"),
        UpgradeCompleted("upgradeCompleted"),
        ReservationCompleted("reservationCompleted"),
        PaymentFailed("paymentFailed"),
        UserLoggedIn("userLoggedIn"),
        UserLoggedOut("userLoggedOut"),
        ;

        companion object {
            /**
             * Matching is exact and case-sensitive on the wire key, and returns null when no entry
             * matches.
             */
            fun parse(key: String): Message? {
                return Message.entries.firstOrNull { it.key == key }
            }
        }
    }

    suspend fun handleMessage(message: String) {
        // The input must be a JSON object with a string type field, or the Gson accessors throw.
        val messageType = JsonParser.parseString(message).asJsonObject["type"].asString
        // Unrecognised types end here without sending anything.
        val type = messageType?.let { Message.parse(messageType) } ?: return

        if (RELOAD_ORDERS_MESSAGES.contains(type)) messageQueue.send(PurchaseFlowMessage.ReloadOrderHistory)
    }

    companion object {
        /**
         * PaymentFailed and the login and logout types are parsed but trigger no action.
         */
        private val RELOAD_ORDERS_MESSAGES = listOf(
            Message.PurchaseCompleted,
            Message.UpgradeCompleted,
            Message.ReservationCompleted,
        )
    }
}
