/*
 * Holds one fixed sample of each model the preview providers use, and the samples build on each
 * other: the event reuses the venue and artist, the series holds the event, and carouselEvent
 * wraps it. The object's properties are initialized top to bottom on first access, so each sample
 * must be declared after the ones it uses.
 */
package com.belrelia.sdk.events

import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventCategory
import com.belrelia.sdk.shared.models.AXSEventSeries
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSFanClub
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.shared.models.AXSMediaLink
import com.belrelia.sdk.shared.models.AXSMediaType
import com.belrelia.sdk.shared.models.AXSMinorCategory
import com.belrelia.sdk.shared.models.AXSOffer
import com.belrelia.sdk.shared.models.AXSSafetyIcon
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.shared.models.discovery.AXSCarouselItem

object PreviewData {
    /**
     * Has a single square image and empty address and postal code; the sample event below uses it
     * as its venue.
     */
    val venue = AXSVenue(
        id = "8234",
        title = "Test Venue",
        images = listOf(AXSMediaType("https://picsum.photos/300/300", AXSMediaType.Type.VenueSquare)),
        location = AXSLocation(
            country = "US",
            city = "Denver",
            state = "CO",
            address = "",
            postalCode = "",
        ),
    )

    /**
     * Shares the id 8234 with the venue; its fan club and all four media links carry empty urls.
     */
    val artist = AXSArtist(
        id = "8234",
        name = "Test Artist",
        bio = "Artist bio",
        url = "",
        country = "US",
        city = "Chicago",
        fanclubs = listOf(AXSFanClub(
            url = "",
            title =  "Fan Club Name Goes Here Two Lines",
            description = "Description goes here if we have applicable content. 3 lines of copy max",
        )),
        links = listOf(
            AXSMediaLink("", AXSMediaLink.Type.Facebook),
            AXSMediaLink("", AXSMediaLink.Type.Video),
            AXSMediaLink("", AXSMediaLink.Type.Twitter),
            AXSMediaLink("", AXSMediaLink.Type.Instagram),
        ),
        category = AXSEventCategory.Sports,
        minorCategory = AXSMinorCategory.AwardShowMusic,
    )

    /**
     * Takes the venue and artist above as its venue and only headliner, and carries two images,
     * one of type Event and one of type FeaturedEvent.
     */
    val event = AXSEvent(
        id = "123",
        title = "Test Event",
        category = AXSEventCategory.Sports,
        description = "This is the test artist",
        startDate = AXSTime("2022-01-01T12:00:00"),
        onsaleDate = AXSTime("2022-01-01T12:00:00"),
        doorsOpenedTime = AXSTime("2022-01-01T14:00:00"),
        venue = venue,
        headliners = listOf(artist),
        images = listOf(
            AXSMediaType(
                url = "https://picsum.photos/300/200",
                type = AXSMediaType.Type.Event,
            ),
            AXSMediaType(
                url = "https://picsum.photos/300/300",
                type = AXSMediaType.Type.FeaturedEvent,
            ),
        ),
        url = "",
        presaleDate = AXSTime("2022-01-01T11:00:00"),
        eventTicketingStatus = AXSEventTicketingStatus.BuyTickets,
        safetyBadges = listOf(AXSSafetyIcon("2", "MasksEncouraged", "Masks Encouraged")),
        ticketing = AXSEvent.Ticketing(""),
    )

    /**
     * Holds the sample event as its only member, with no images and a null url.
     */
    val series = AXSEventSeries(
        id = "123",
        title = "Stub Series",
        startTime = AXSTime("2023-10-15T15:00:00"),
        endTime = AXSTime("2023-10-30T10:00:00"),
        images = listOf(),
        url = null,
        events = listOf(event),
        isDateOnly = false,
    )

    /**
     * Both onsale dates come from AXSTime.now, read once when PreviewData is first touched, so
     * they stay fixed for the rest of the process instead of moving with each preview.
     */
    val offer = AXSOffer(
        name = "Offer",
        priceFrom = 32.5,
        priceRange = "33$",
        currencyCode = "USD",
        onsaleEndDate = AXSTime.now.minus(5000),
        onsaleStartDate = AXSTime.now.minus(5000),
        presaleStartDate = AXSTime(),
    )

    /**
     * Reused three times over by CarouselItemsWrapperPreviewProvider.
     */
    val carouselEvent = AXSCarouselItem.Event(event)
}
