/*
 * Turns featured-carousel JSON objects into shared SDK models. deserializeFeaturedItem picks the
 * shape from the item's type and passes its data object to deserializeSeries or deserializeEvent.
 * A series maps each entry of its events array through deserializeEvent. Fields read with [] and
 * asString or asJsonArray must be present, while the opt helpers yield null for absent fields,
 * which are then defaulted or dropped.
 */
package com.belrelia.sdk.events.api.legacy.discovery

import com.belrelia.sdk.api.optBoolean
import com.belrelia.sdk.api.optInt
import com.belrelia.sdk.api.optJsonArray
import com.belrelia.sdk.api.optJsonObject
import com.belrelia.sdk.api.optString
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventSeries
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.shared.models.AXSMediaType
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.shared.models.discovery.AXSCarouselItem
import com.google.gson.JsonObject

/**
 * Series start and end times always use the zone "UTC" and isDateOnly is always false. images
 * holds at most one FeaturedSeries entry and is empty when image is absent.
 */
private fun deserializeSeries(jsonElement: JsonObject): AXSEventSeries {
    return AXSEventSeries(
        id = jsonElement["seriesId"].asString,
        title = jsonElement["title"].asString,
        url = jsonElement.optString("url"),
        startTime = AXSTime(jsonElement.optString("startDate"), "UTC"),
        endTime = AXSTime(jsonElement.optString("endDate"), "UTC"),
        images = listOfNotNull(
            jsonElement.optString("image")?.let {
                AXSMediaType(
                    it,
                    AXSMediaType.Type.FeaturedSeries
                )
            }
        ),
        events = jsonElement["events"].asJsonArray.map {
            deserializeEvent(it.asJsonObject)
        },
        isDateOnly = false
    )
}

private fun deserializeEvent(jsonElement: JsonObject): AXSEvent {
    // A missing venueName gives an empty title, a missing dateOnly gives false, and a missing
    // statusId gives BuyTickets. images lists largeImage as Event, then eventImage as
    // FeaturedEvent, and drops whichever is absent, so it holds zero to two entries.
    return AXSEvent(
        id = jsonElement["eventId"].asString,
        title = jsonElement["eventTitle"].asString,
        startDate = AXSTime(
            jsonElement.optString("eventDateTimeUTC"),
            jsonElement.optString("eventDateTimeZone")
        ),
        venue = AXSVenue(
            title = jsonElement.optString("venueName").orEmpty(),
            location = AXSLocation(
                city = jsonElement.optString("venueCity"),
                state = jsonElement.optString("venueState")
            )
        ),
        url = jsonElement.optString("eventUrl"),
        images = listOfNotNull(
            jsonElement.optString("largeImage")?.let {
                AXSMediaType(
                    it,
                    AXSMediaType.Type.Event
                )
            },
            jsonElement.optString("eventImage")?.let {
                AXSMediaType(
                    it,
                    AXSMediaType.Type.FeaturedEvent
                )
            }
        ),

        isDateOnly = jsonElement.optBoolean("dateOnly") ?: false,
        ticketingVeritixEventId = jsonElement.optString("veritixEventId"),
        eventTicketingStatus = jsonElement.optInt("statusId")?.let { AXSEventTicketingStatus.parse(it) }
            ?: AXSEventTicketingStatus.BuyTickets,
        supportsMarketplace = jsonElement.optJsonObject("externalPartnerTicketing")
            ?.optJsonArray("29")?.size()?.let {
                // True only when externalPartnerTicketing holds a non-empty array under key "29".
                // A missing object, a missing array or size 0 all give false.
                it > 0
            } ?: false
    )
}

internal fun deserializeFeaturedItem(jsonElement: JsonObject): AXSCarouselItem {
    // Only the exact type "series" yields a Series. Any other value, such as "event", is read as
    // an Event.
    return if (jsonElement["type"].asString == "series") {
        AXSCarouselItem.Series(deserializeSeries(jsonElement["data"].asJsonObject))
    } else {
        AXSCarouselItem.Event(deserializeEvent(jsonElement["data"].asJsonObject))
    }
}
