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

/**
 * Sample models for Compose previews. Properties initialize top to bottom, so each one must stay
 * declared below the values it uses.
 */
object PreviewData {
    val venue = AXSVenue(
        id = "8234",
        name = "Test Venue",
        universe = listOf(AXSMediaType("https://picsum.photos/300/300", AXSMediaType.Type.VenueSquare)),
        location = AXSLocation(
            country = "US",
            city = "Denver",
            state = "CO",
        ),
        address = "",
        postalCode = "",
    )

    /**
     * All social links have empty URLs, so only their types differ between entries.
     */
    val artist = AXSArtist(
        id = "8234",
        name = "Test Artist",
        description = "Artist bio",
        avatar = "",
        country = "US",
        city = "Chicago",
        fanClubs = listOf(AXSFanClub(
            id = "",
            name =  "Fan Club Name Goes Here Two Lines",
            desc = "Description goes here if we have applicable content. 3 lines of copy max",
        )),
        socialMediaLinks = listOf(
            AXSMediaLink("", AXSMediaLink.Type.Facebook),
            AXSMediaLink("", AXSMediaLink.Type.Video),
            AXSMediaLink("", AXSMediaLink.Type.Twitter),
            AXSMediaLink("", AXSMediaLink.Type.Instagram),
        ),
        category = AXSEventCategory.Sports,
        subCategory = AXSMinorCategory.AwardShowMusic,
    )

    /**
     * Uses venue and artist, so it must stay declared after both.
     */
    val event = AXSEvent(
        id = "123",
        name = "Test Event",
        category = AXSEventCategory.Sports,
        description = "This is the test artist",
        startTime = AXSTime("2022-01-01T12:00:00"),
        ticketsOnSaleDatesTimes = AXSTime("2022-01-01T12:00:00"),
        doorEntryDate = AXSTime("2022-01-01T14:00:00"),
        venue = venue,
        artists = listOf(artist),
        universe = listOf(
            AXSMediaType(
                url = "https://picsum.photos/300/200",
                type = AXSMediaType.Type.Event,
            ),
            AXSMediaType(
                url = "https://picsum.photos/300/300",
                type = AXSMediaType.Type.FeaturedEvent,
            ),
        ),
        detailsUrl = "",
        onSaleDatesTimes = AXSTime("2022-01-01T11:00:00"),
        offSaleDatesTimes = AXSTime("2022-01-01T11:00:00"),
        eventTicketingStatus = AXSEventTicketingStatus.BuyTickets,
        safetyIcons = listOf(AXSSafetyIcon("2", "MasksEncouraged", "Masks Encouraged")),
        ticketing = AXSEvent.Ticketing(""),
    )

    /**
     * Built on event, so it must stay declared after it. Venue is null and the media list is
     * empty.
     */
    val series = AXSEventSeries(
        id = "123",
        name = "Stub Series",
        startDate = AXSTime("2023-10-15T15:00:00"),
        endDate = AXSTime("2023-10-30T10:00:00"),
        universe = listOf(),
        venue = null,
        events = listOf(event),
        isExclusivePresale = false,
    )

    /**
     * Start and end dates are derived from the current time when this object is first accessed, so
     * they differ between runs.
     */
    val offer = AXSOffer(
        type = "Offer",
        priceAmount = 32.5,
        priceDisplay = "33$",
        priceCurrency = "USD",
        offerEndDate = AXSTime.now.minus(5000),
        offerStartDate = AXSTime.now.minus(5000),
        offerDate = AXSTime(),
        description = "",
        isSoldOut = false,
    )

    /**
     * Must stay declared after event, which it wraps.
     */
    val carouselEvent = AXSCarouselItem.Event(event)
}
