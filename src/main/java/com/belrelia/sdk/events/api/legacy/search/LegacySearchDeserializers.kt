package com.belrelia.sdk.events.api.legacy.search

import com.belrelia.sdk.api.optInt
import com.belrelia.sdk.api.optJsonArray
import com.belrelia.sdk.api.optJsonObject
import com.belrelia.sdk.events.api.legacy.LegacyEventParsers
import com.belrelia.sdk.events.api.search.AXSEventsResponse
import com.belrelia.sdk.events.api.search.AXSSearchResponse
import com.belrelia.sdk.events.api.search.AXSSearchResult
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * The batch events listing: {"events": [...], "total": n}. A missing total is the number of
 * events read.
 */
internal class LegacyEventsResponseDeserializer : JsonDeserializer<AXSEventsResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): AXSEventsResponse {
        val o = json.asJsonObject
        val events = o.optJsonArray("events")?.map { LegacyEventParsers.deserializeEvent(it.asJsonObject) }.orEmpty()
        return AXSEventsResponse(events, o.optInt("total") ?: events.size)
    }
}

/**
 * The batch search: a group each for events, performers and venues ({"items": [...],
 * "total": n}); a group the search didn't ask for is absent.
 */
internal class LegacySearchResponseDeserializer : JsonDeserializer<AXSSearchResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): AXSSearchResponse {
        val o = json.asJsonObject
        return AXSSearchResponse(
            events = o.optJsonObject("events")?.group(LegacyEventParsers::deserializeEvent),
            performers = o.optJsonObject("performers")?.group(LegacyEventParsers::deserializeArtist),
            venues = o.optJsonObject("venues")?.group(LegacyEventParsers::deserializeVenue),
        )
    }

    private fun <T> JsonObject.group(parse: (JsonObject) -> T): AXSSearchResult<T> {
        val items = optJsonArray("items")?.map { parse(it.asJsonObject) }.orEmpty()
        return AXSSearchResult(items, optInt("total") ?: items.size)
    }
}
