/*
 * Turns user actions on the event, artist and venue detail screens into named analytics events
 * sent through AnalyticsProvider. Most event-screen methods start from
 * analyticsUtils.getDefaultEDPParams and sometimes add one extra pair. The offer click starts from
 * getDefaultEventParams instead and adds the offer, the title and two timestamps in whole seconds.
 * Deeplink entries build their own parameter set from the current identity and region. Koin
 * creates a new instance for each injection, and the class keeps no state besides its injected
 * collaborators.
 */
package com.belrelia.sdk.events.analytics

import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.identity.managers.IdentityManager
import com.belrelia.sdk.regions.managers.RegionsManager
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSOffer
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.time.TimeProvider

import org.koin.core.annotation.Factory

@Factory
class EventsAnalytics internal constructor(
    private val analytics: AnalyticsProvider,
    private val analyticsUtils: AnalyticsUtils,
    private val timeProvider: TimeProvider,
    private val identityManager: IdentityManager,
    private val regionsManager: RegionsManager
) {

    fun screenOpened(event: AXSEvent) {
        analytics.trackEventWithValue(
            eventName = EVENT_EDP,
            data = *analyticsUtils.getDefaultEDPParams(event)
        )
    }

    /**
     * Both timestamps are milliseconds divided by 1000 with integer division, so 90_500 ms becomes
     * "90". An event with no start date sends an empty string for the event date rather than
     * omitting the key.
     */
    fun openOfferButtonClicked(event: AXSEvent, offer: AXSOffer) {
        analytics.trackEventWithValue(
            eventName = EVENT_EDP_GET_TICKETS,
            data = *(analyticsUtils.getDefaultEventParams(event) + listOf(
                PARAM_OFFER_SELECTION to offer.name,
                PARAM_EVENT_NAME to event.title,
                PARAM_EVENT_DATE_TIME to (event.startDate.date?.time?.div(1000)?.toString() ?: ""),
                PARAM_CURRENT_DATE to (timeProvider.currentTimeInMillis / 1000).toString()
            ))
        )
    }

    fun eventShared(event: AXSEvent) {
        analytics.trackEventWithValue(
            eventName = EVENT_EDP_SHARE,
            data = *analyticsUtils.getDefaultEDPParams(event)
        )
    }

    fun venueSafetyUrlOpened(event: AXSEvent) {
        analytics.trackEventWithValue(
            eventName = EVENT_EDP_VENUE_SAFETY,
            data = *analyticsUtils.getDefaultEDPParams(event)
        )
    }

    fun venueDetailsClicked(event: AXSEvent) {
        analytics.trackEventWithValue(
            eventName = EVENT_EDP_VENUE_DETAILS,
            data = *analyticsUtils.getDefaultEDPParams(event)
        )
    }

    /**
     * Adds the name of the event's current ticketing status to the default event-screen
     * parameters.
     */
    fun eventStatusHelpOpened(event: AXSEvent) {
        analytics.trackEventWithValue(
            eventName = EVENT_EDP_EVENT_STATUS_HELP,
            data = *(analyticsUtils.getDefaultEDPParams(event) +
                    (PARAM_EVENT_STATUS to event.getTicketingStatus().name))
        )
    }

    fun eventDetailsScreenClosed(
        event: AXSEvent,
        healthSectionVisible: Boolean,
        eventInfoSectionVisible: Boolean,
        eventDescriptionSectionVisible: Boolean
    ) {
        // Only the visible sections are kept, joined by a bare comma. For example, health true,
        // info false and description true gives "Health & Safety,Event Descriptions". With no
        // section visible the value is an empty string.
        val scrollSection = listOf(
            "Health & Safety" to healthSectionVisible,
            "Event Info Details" to eventInfoSectionVisible,
            "Event Descriptions" to eventDescriptionSectionVisible
        )
            .filter { element -> element.second }
            .joinToString(SCROLL_SECTION_SEPARATOR) { element -> element.first }

        analytics.trackEventWithValue(
            eventName = EVENT_EDP_SCROLL,
            data = *(analyticsUtils.getDefaultEDPParams(event) + (PARAM_SCROLL_SECTION to scrollSection))
        )
    }

    fun eventOpenedFromDeeplink(event: AXSEvent) {
        val contentType = "EDP"
        contentOpenedFromDeeplink(contentType, event.title)
    }

    fun artistOpenedFromDeeplink(artist: AXSArtist) {
        val contentType = "ADP"
        contentOpenedFromDeeplink(contentType, artist.name)
    }

    fun venueOpenedFromDeeplink(venue: AXSVenue) {
        val contentType = "VDP"
        contentOpenedFromDeeplink(contentType, venue.title)
    }

    /**
     * Every deeplink entry sends the same five keys, and OSplatform is fixed to "Android". AppID
     * and region are read when this is called, so they reflect the identity and region that are
     * current at that moment.
     */
    private fun contentOpenedFromDeeplink(contentType: String, contentDetail: String) {
        analytics.trackEventWithValue(
            eventName = EVENT_DEEPLINK_ENTRY_CONTENT,
            data = *arrayOf(
                "AppID" to identityManager.getCurrentIdentity().axsAppId,
                "region" to regionsManager.current.displayName,
                "OSplatform" to "Android",
                "ContentType" to contentType,
                "ContentDetail" to contentDetail
            )
        )
    }

    /**
     * These strings are the event names and parameter keys the analytics backend receives, so
     * renaming any of them changes the reported data.
     */
    private companion object {
        const val EVENT_EDP = "edp"
        const val EVENT_EDP_GET_TICKETS = "edpGetTickets"
        const val EVENT_EDP_SHARE = "edpShare"
        const val EVENT_EDP_VENUE_SAFETY = "edpVenueSafetyURL"
        const val EVENT_EDP_VENUE_DETAILS = "edpVdpLinkOut"
        const val EVENT_EDP_EVENT_STATUS_HELP = "edpLearnMoreLink"
        const val EVENT_EDP_SCROLL = "edpScroll"

        const val EVENT_DEEPLINK_ENTRY_CONTENT = "deeplinkEntryContent"

        const val PARAM_OFFER_SELECTION = "offerSelection"
        const val PARAM_EVENT_NAME = "eventName"
        const val PARAM_EVENT_DATE_TIME = "eventDate"
        const val PARAM_CURRENT_DATE = "currentDate"
        const val PARAM_EVENT_STATUS = "eventStatus"
        const val PARAM_SCROLL_SECTION = "scrollSection"

        const val SCROLL_SECTION_SEPARATOR = ","
    }
}
