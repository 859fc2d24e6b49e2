/*
 * Runs EventStatusManager.hasExtraStatus over every AXSEventTicketingStatus on one otherwise fixed
 * event, and checks exactly which statuses it accepts.
 */
package com.belrelia.sdk.events.managers

import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSVenue
import org.junit.Assert.assertEquals
import org.junit.Test

/** Which ticketing statuses the your-events tag and the order banner tell the fan about. */
class EventStatusManagerTest {

    @Test
    fun onlyAStatusThatChangesTheEventItselfIsAnExtraStatus() {
        // entries keeps declaration order, so the filtered list follows the enum's order. A new
        // status that counts as extra has to be added to the expected list at its enum position.
        val extra = AXSEventTicketingStatus.entries.filter {
            EventStatusManager.hasExtraStatus(AXSEvent(id = "e1", title = "Rockets vs. Spurs", venue = AXSVenue(title = "Arena"), eventTicketingStatus = it))
        }
        // Lists are compared, so both the set of statuses and their order must match.
        assertEquals(
            listOf(
                AXSEventTicketingStatus.Cancelled,
                AXSEventTicketingStatus.Postponed,
                AXSEventTicketingStatus.Rescheduled,
                AXSEventTicketingStatus.VenueChange,
                AXSEventTicketingStatus.Suspended,
                AXSEventTicketingStatus.PostponedAllowSales,
                AXSEventTicketingStatus.RescheduledAndVenueChange,
            ),
            extra,
        )
    }
}
