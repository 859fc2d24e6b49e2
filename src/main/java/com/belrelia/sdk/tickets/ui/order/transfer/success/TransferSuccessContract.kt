/*
 * Declares the types the transfer success screen exchanges with its view model. The screen reads
 * State to build its layout, sends Event values through setEvent, and leaves the flow when the
 * GoBack Effect arrives.
 */
package com.belrelia.sdk.tickets.ui.order.transfer.success

import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

object TransferSuccessContract {
    enum class Message : UIMessage {
        ViewTransfers,
    }

    /**
     * The defaults are an empty order id and zero tickets, and expirationHours starts at 48; only
     * the text layout reads the recipient and expiration fields.
     */
    data class State(
        val orderId: String = "",
        val ticketsCount: Int = 0,
        val toText: Boolean = false,
        val expirationHours: Int = 48,
        val expirationDate: AXSTime = AXSTime(),
        val recipient: AXSTransferRecipient = AXSTransferRecipient(),
    ) : UIState

    sealed interface Event : UIEvent {
        data object ViewActiveTransfers : Event
    }

    enum class Effect : UIEffect {
        GoBack,
    }
}
