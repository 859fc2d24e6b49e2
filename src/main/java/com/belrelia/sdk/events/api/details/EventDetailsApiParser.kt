/*
 * Supplies a Gson setup, bound through Koin as the JsonParser named "EventDetails", in which
 * AXSEvent, AXSArtist and AXSVenue are read by the hand-written deserializers.
 */
package com.belrelia.sdk.events.api.details

import com.belrelia.sdk.api.BaseApiParser
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSVenue
import com.google.gson.GsonBuilder
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory(binds = [JsonParser::class])
@Named("EventDetails")
internal class EventDetailsApiParser : BaseApiParser() {

    /**
     * The artist and venue adapters let those types be requested on their own, using the same
     * parse functions parseEvent uses for nested values.
     */
    override fun setup(builder: GsonBuilder) = builder
        .registerTypeAdapter(AXSEvent::class.java, EventDetailsDeserializer())
        .registerTypeAdapter(AXSArtist::class.java, ArtistDetailsDeserializer())
        .registerTypeAdapter(AXSVenue::class.java, VenueDetailsDeserializer())
}
