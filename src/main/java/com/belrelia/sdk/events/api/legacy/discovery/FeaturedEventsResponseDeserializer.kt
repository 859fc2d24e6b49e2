package com.belrelia.sdk.events.api.legacy.discovery

import com.belrelia.sdk.api.optJsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * The batch featured carousel: {"items": [...]}, each an event or an event series. A missing list
 * is an empty carousel.
 */
internal class FeaturedEventsResponseDeserializer : JsonDeserializer<FeaturedEventsResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?) =
        FeaturedEventsResponse(
            json.asJsonObject.optJsonArray("items")?.map { deserializeFeaturedItem(it.asJsonObject) }.orEmpty()
        )
}
