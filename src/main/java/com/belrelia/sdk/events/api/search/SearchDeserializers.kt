/*
 * Gson deserializers for discovery API answers: venues, performers, event series, carousel entries
 * and the combined search response. Venue and performer fields are read with the opt helpers, with
 * fallbacks where a field is missing. The series and carousel deserializers share parsing helpers
 * that take the localized strings manager for translated titles. The search response passes the
 * Gson context and each item class to asSearchResult for its groups.
 */
package com.belrelia.sdk.events.api.search

import com.belrelia.sdk.api.optDouble
import com.belrelia.sdk.api.optInt
import com.belrelia.sdk.api.optJsonArray
import com.belrelia.sdk.api.optJsonObject
import com.belrelia.sdk.api.optString
import com.belrelia.sdk.location.api.LocalizedStringsParsingManager
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventCategory
import com.belrelia.sdk.shared.models.AXSEventSeries
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.shared.models.discovery.AXSCarouselItem
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * A discovery venue: id, title, media and its address. A venue without an address has no
 * location.
 */
internal class VenueDeserializer : JsonDeserializer<AXSVenue> {
    /**
     * The title falls back to "name" and then to an empty string; for example, {"name": "Arena"}
     * with no title gives the title "Arena".
     */
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): AXSVenue {
        val o = json.asJsonObject
        // Only the address object feeds the location, and its street field becomes the location's
        // address.
        val address = o.optJsonObject("address")
        return AXSVenue(
            id = o.optString("id"),
            title = o.optString("title") ?: o.optString("name").orEmpty(),
            images = o.optJsonArray("media").asMediaList,
            location = address?.let {
                AXSLocation(
                    latitude = it.optDouble("latitude"),
                    longitude = it.optDouble("longitude"),
                    country = it.optString("country"),
                    countryCode = it.optString("countryCode"),
                    state = it.optString("stateProvince"),
                    city = it.optString("city"),
                    address = it.optString("street"),
                    postalCode = it.optString("postalCode"),
                )
            },
            url = o.optString("url"),
            timezone = o.optString("timezone"),
        )
    }
}

/**
 * A discovery performer; its localized title gives the name, and a plain name is read when there
 * is none.
 */
internal class ArtistDeserializer(
    private val parsingManager: LocalizedStringsParsingManager,
) : JsonDeserializer<AXSArtist> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): AXSArtist {
        val o = json.asJsonObject
        // The id is read directly rather than through an opt helper, so it has to be present. The
        // name falls back from the localized title to the plain name and then to "". The category
        // is Music when majorCategory is absent or asMajorCategory gives null, and a missing
        // upcomingEventsCount is 0.
        return AXSArtist(
            id = o["id"].asString,
            name = o.optJsonObject("titleLocalized")?.let { parsingManager.parseLocalizedString(it) }
                ?: o.optString("name").orEmpty(),
            url = o.optString("url"),
            images = o.optJsonArray("media").asMediaList,
            category = o.optString("majorCategory")?.asMajorCategory ?: AXSEventCategory.Music,
            upcomingEventsCount = o.optInt("upcomingEventsCount") ?: 0,
        )
    }
}

/**
 * The combined search answer: a result group for each of events, performers and venues that the
 * search asked for.
 */
internal class SearchResponseDeserializer : JsonDeserializer<AXSSearchResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): AXSSearchResponse {
        val o = json.asJsonObject
        // A group is null when its key is absent, so a group the search did not ask for stays
        // distinct from an empty one.
        return AXSSearchResponse(
            events = o.optJsonObject("events")?.asSearchResult(AXSEvent::class.java, context),
            performers = o.optJsonObject("performers")?.asSearchResult(AXSArtist::class.java, context),
            venues = o.optJsonObject("venues")?.asSearchResult(AXSVenue::class.java, context),
        )
    }
}

/**
 * Reads a series with the same parser the carousel uses for its series entries, so both give the
 * same model.
 */
internal class DiscoverySeriesDeserializer(
    private val parsingManager: LocalizedStringsParsingManager,
) : JsonDeserializer<AXSEventSeries> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): AXSEventSeries =
        parseCarouselSeries(json.asJsonObject, parsingManager)
}

/**
 * A carousel entry: an event, an event series or a performer, told apart by its object type code.
 */
internal class CarouselItemDeserializer(
    private val parsingManager: LocalizedStringsParsingManager,
) : JsonDeserializer<AXSCarouselItem> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): AXSCarouselItem {
        val o = json.asJsonObject
        // An objectType equal to the EventSeries code gives a Series, and one equal to the
        // Performer code gives a Performer. Any other value, including a missing objectType that
        // optInt returns as null, is parsed as an Event.
        return when (o.optInt("objectType")) {
            AXSCarouselItem.CarouselObjectType.EventSeries.code -> AXSCarouselItem.Series(parseCarouselSeries(o, parsingManager))
            AXSCarouselItem.CarouselObjectType.Performer.code -> AXSCarouselItem.Performer(parseCarouselPerformer(o, parsingManager))
            else -> AXSCarouselItem.Event(parseCarouselEvent(o, parsingManager))
        }
    }
}
