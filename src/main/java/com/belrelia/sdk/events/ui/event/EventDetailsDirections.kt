/*
 * Builds navigation actions for the event details screen: each method wraps its steps in
 * navDirection, sends an analytics call where the method makes one, and ends by navigating to a
 * venue, web page, artist or ticket purchase destination.
 */
package com.belrelia.sdk.events.ui.event

import com.belrelia.sdk.events.AXSEventsUI
import com.belrelia.sdk.events.analytics.EventsAnalytics
import com.belrelia.sdk.events.cache.VenueCache
import com.belrelia.sdk.managers.UrlManager
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSOffer
import com.belrelia.sdk.ui.AXSWebUI
import com.belrelia.sdk.ui.navigation.NavDirections

import org.koin.core.annotation.Factory

@Factory
internal class EventDetailsDirections(
    private val analytics: EventsAnalytics,
    private val cache: VenueCache,
    private val urlManager: UrlManager
) : NavDirections() {

    fun venue(event: AXSEvent) = navDirection {
        analytics.venueDetailsClicked(event)
        // The venue is cached before navigating because the destination receives only its id, and
        // a null id becomes an empty string.
        cache.cache(event.venue)
        navigate(AXSEventsUI.VenueDetails(event.venue.id.orEmpty()))
    }

    fun venueUrl(event: AXSEvent, url: String) = navDirection {
        analytics.venueSafetyUrlOpened(event)
        navigate(AXSWebUI.WebPage(url))
    }

    fun artist(artist: AXSArtist) = navDirection {
        navigate(AXSEventsUI.ArtistDetails(artist.id))
    }

    fun offer(offer: AXSOffer, url: String, event: AXSEvent) = navDirection {
        analytics.openOfferButtonClicked(event, offer)
        // The purchase URL goes through urlManager.encode before it becomes the destination
        // argument.
        navigate(AXSEventsUI.PurchaseTickets(urlManager.encode(url)))
    }
}
