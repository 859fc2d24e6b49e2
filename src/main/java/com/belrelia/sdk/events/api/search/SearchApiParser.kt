/*
 * Supplies the Gson configuration for the search API as a Koin factory, bound as JsonParser under
 * the name "Search". In setup it registers deserializers for venues, artists, events, search
 * responses, series and carousel items. The injected LocalizedStringsParsingManager goes to the
 * artist, series and carousel item deserializers, but not to the venue, event or response ones.
 */
package com.belrelia.sdk.events.api.search

import com.belrelia.sdk.api.BaseApiParser
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.location.api.LocalizedStringsParsingManager
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventSeries
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.shared.models.discovery.AXSCarouselItem
import com.google.gson.GsonBuilder
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

/**
 * JSON Parser for deserializing JSON into AXS search models
 */
@Factory(binds = [JsonParser::class])
@Named("Search")
internal class SearchApiParser(
    private val parsingManager: LocalizedStringsParsingManager,
) : BaseApiParser() {

    /**
     * Registers each adapter on the given builder and returns that same builder so the base parser
     * can keep configuring it.
     */
    override fun setup(builder: GsonBuilder): GsonBuilder = with(builder) {
        registerTypeAdapter(AXSVenue::class.java, VenueDeserializer())
        registerTypeAdapter(AXSArtist::class.java, ArtistDeserializer(parsingManager))
        registerTypeAdapter(AXSEvent::class.java, DiscoveryEventDeserializer())
        registerTypeAdapter(AXSSearchResponse::class.java, SearchResponseDeserializer())
        registerTypeAdapter(AXSEventSeries::class.java, DiscoverySeriesDeserializer(parsingManager = parsingManager))
        registerTypeAdapter(
            AXSCarouselItem::class.java,
            CarouselItemDeserializer(parsingManager = parsingManager)
        )
    }
}
