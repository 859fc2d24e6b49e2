/*
 * Builds the event-info tab body from an AXSEvent: a venue card, then the venue policies below it.
 * The card and policy actions are handed back to callbacks supplied by the caller. Venue details
 * and policy links do not navigate directly. Each passes a lambda over OrderDetailsDirections to
 * the navigate callback, which picks a destination and runs it on an AxsNavHostController.
 */
package com.belrelia.sdk.tickets.ui.order

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.covid.ui.AxsVenuePolicies
import com.belrelia.sdk.events.ui.shared.AxsVenueCard
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.providers.localAppInfo

/**
 * The caller hands over a builder. Whoever implements the callback supplies the
 * OrderDetailsDirections receiver to get a route action, then supplies the AxsNavHostController to
 * run it on.
 */
internal typealias NavigateCallback = (OrderDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit

/** Renders info about an event and its venue. */
internal class EventInfoPageContent(
    private val event: AXSEvent,
    private val navigate: NavigateCallback,
    private val openVenueMap: (venue: AXSVenue) -> Unit,
    private val callToVenue: (phone: String) -> Unit,
    private val onInfoCopied: () -> Unit,
) {
    /**
     * Declared as an operator so an instance can be called like a composable function from inside
     * a composition.
     */
    @Composable
    operator fun invoke() {
        val venue = event.venue
        // Read from a composition local, so this only works during composition. It decides whether
        // the card shows its venue header.
        val isAxs = localAppInfo.current.isAxsApp

        AxsVenueCard(
            venue = venue,
            modifier = Modifier.testTag("VenueCard"),
            showVenueHeader = isAxs,
            openVenueDetails = { clickedVenue -> navigate { venueDetails(clickedVenue) } },
            openVenueMap = openVenueMap,
            callToVenue = callToVenue,
            onInfoCopied = onInfoCopied,
        )

        // Uses the same event.venue as the card. It sits 24dp below the card, and opened policy
        // URLs go through the url destination.
        AxsVenuePolicies(
            venue = event.venue,
            modifier = Modifier
                .padding(top = 24.dp)
                .testTag("VenuePolicySection"),
            openVenueUrl = { url -> navigate { this.url(url) } },
        )
    }
}
