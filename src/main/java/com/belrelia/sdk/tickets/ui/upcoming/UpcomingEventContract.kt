package com.belrelia.sdk.tickets.ui.upcoming

import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

/** The day-of-event screen: today's orders whose notice has not been shown yet, one a page. */
object UpcomingEventContract {

    data class State(
        val orders: List<OrderInfo> = emptyList(),
    ) : UIState

    data class OrderInfo(
        val order: AXSOrder,
        val ticketsCount: Int,
    )

    sealed interface Event : UIEvent {
        sealed interface Analytics : Event {
            data class OrderEventPresented(val orderId: String) : Analytics
        }
    }

    sealed interface Effect : UIEffect
}
