/*
 * Configures Gson for the parser bound as the "LegacyDiscovery" JsonParser, which
 * LegacyDiscoveryApi injects, so that FeaturedEventsResponse is built by
 * FeaturedEventsResponseDeserializer instead of Gson's reflective field mapping.
 */
package com.belrelia.sdk.events.api.legacy.discovery

import com.belrelia.sdk.api.BaseApiParser
import com.belrelia.sdk.api.JsonParser
import com.google.gson.GsonBuilder
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory(binds = [JsonParser::class])
@Named("LegacyDiscovery")
internal class LegacyDiscoveryApiParser : BaseApiParser() {

    override fun setup(builder: GsonBuilder): GsonBuilder {
        return builder
            .registerTypeAdapter(
                FeaturedEventsResponse::class.java,
                FeaturedEventsResponseDeserializer()
            )
    }
}
