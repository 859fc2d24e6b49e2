/*
 * Provides the JSON parser named "LegacySearch" that LegacySearchApi injects. It extends the base
 * parser's Gson setup with custom deserializers for the search and events response types, so both
 * endpoint responses are read through those deserializers.
 */
package com.belrelia.sdk.events.api.legacy.search

import com.belrelia.sdk.api.BaseApiParser
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.events.api.search.AXSEventsResponse
import com.belrelia.sdk.events.api.search.AXSSearchResponse
import com.google.gson.GsonBuilder
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory(binds = [JsonParser::class])
@Named("LegacySearch")
internal class LegacySearchApiParser : BaseApiParser() {
    override fun setup(builder: GsonBuilder): GsonBuilder {
        return builder
            .registerTypeAdapter(AXSSearchResponse::class.java, LegacySearchResponseDeserializer())
            .registerTypeAdapter(AXSEventsResponse::class.java, LegacyEventsResponseDeserializer())
    }
}
