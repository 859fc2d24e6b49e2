package com.belrelia.sdk.events.managers

import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSOrder

/**
 * The member's order for an event, shown on the event's details. On its own the events plugin
 * knows no orders; the tickets plugin binds its own provider in its place.
 */
open class OrderProvider {

    open suspend fun getUpcomingOrderForEvent(event: AXSEvent): OrderData? = null

    data class OrderData(
        val order: AXSOrder,
        val availableTicketsCount: Int,
    )
}
