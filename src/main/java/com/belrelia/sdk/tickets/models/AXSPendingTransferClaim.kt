/*
 * Models a pending ticket transfer from a named owner, holding one EventInfo per event, each with
 * its own tickets.
 */
package com.belrelia.sdk.tickets.models

import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.AXSVenue

data class AXSPendingTransferClaim(
    val ownerFirstName: String,
    val ownerLastName: String,
    val events: List<EventInfo>,
    val expires: AXSTime
) {

    /**
     * Its expires belongs to a single event and is kept separately from the claim's own expires.
     */
    data class EventInfo(
        val transferActionId: String,
        val id: String,
        val veritixEventId: String?,
        val title: String,
        val venue: AXSVenue,
        val startTime: AXSTime,
        val dateOnly: Boolean,
        val expires: AXSTime,
        val tickets: List<TicketInfo>,
        val status: AXSEventTicketingStatus,
        val scheduleType: AXSOrder.ScheduleType,
        val imageUrl: String?
    )

    enum class Status {
        Pending, Expired, Claimed
    }

    /**
     * Row is nullable, while section and seat are always present.
     */
    data class TicketInfo(
        val section: String,
        val row: String?,
        val seat: String,
        val status: AXSTicket.Status
    )
}
