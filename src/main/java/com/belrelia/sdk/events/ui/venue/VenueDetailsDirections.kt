/*
 * Gives venue details a way to open an event's details screen, and Koin's @Factory creates a new
 * instance for each injection.
 */
package com.belrelia.sdk.events.ui.venue

import com.belrelia.sdk.events.AXSEventsUI
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.navigation.NavDirections
import org.koin.core.annotation.Factory

@Factory
internal class VenueDetailsDirections : NavDirections() {

    fun event(
        event: AXSEvent,
    ) = navDirection {
        // Only the event's id is passed to the destination.
        navigate(AXSEventsUI.EventDetails(id = event.id))
    }
}
