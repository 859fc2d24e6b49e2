/*
 * Parser for the supported-locales document, provided under the name Locales as the parser
 * LocalesApi injects.
 */
package com.belrelia.sdk.regions.api

import com.belrelia.sdk.api.BaseApiParser
import com.google.gson.GsonBuilder
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

/** Reads the supported-locales document into [CountriesData]. */
@Factory
@Named("Locales")
internal class LocalesApiParser : BaseApiParser() {
    /**
     * CountriesData is read by LocalesDeserializer rather than by plain field mapping.
     */
    override fun setup(builder: GsonBuilder): GsonBuilder =
        builder.registerTypeAdapter(CountriesData::class.java, LocalesDeserializer())
}
