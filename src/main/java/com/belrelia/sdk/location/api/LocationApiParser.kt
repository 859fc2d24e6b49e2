/*
 * Configures Gson for location responses and is bound as the JsonParser named "Location", which
 * LocationApi injects. Only the adapter setup is overridden here.
 */
package com.belrelia.sdk.location.api

import com.belrelia.sdk.api.BaseApiParser
import com.belrelia.sdk.api.JsonParser
import com.google.gson.GsonBuilder
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory(binds = [JsonParser::class])
@Named("Location")
internal class LocationApiParser(
    private val parsingManager: LocalizedStringsParsingManager
) : BaseApiParser() {
    /**
     * Adds custom adapters to the builder. The deserializer for the IP lookup response is
     * registered twice.
     */
    override fun setup(builder: GsonBuilder): GsonBuilder {
        return builder
            .registerTypeAdapter(
                GetLocationByIpResponse::class.java,
                GetLocationByIpDeserializer(),
            )
            .registerTypeAdapter(
                LocationsResponse::class.java,
                LocationDeserializer(parsingManager),
            )
            .registerTypeAdapter(
                GetLocationByIpResponse::class.java,
                GetLocationByIpDeserializer(),
            )
    }
}
