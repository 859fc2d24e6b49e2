/*
 * Sealed result type that reports either a changed event ticketing status or that the event has
 * ended.
 */
package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.shared.models.AXSEventTicketingStatus

public sealed class AXSClaimEventStatus {
    public class EventStatusChanged(public val status: AXSEventTicketingStatus) : AXSClaimEventStatus()
    public data object EventEnded : AXSClaimEventStatus()
}
