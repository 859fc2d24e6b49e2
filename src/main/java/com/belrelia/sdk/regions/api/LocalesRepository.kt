/*
 * Single repository that hands out LocalesApi's supported-locales call unchanged, leaving its
 * execution to the caller.
 */
package com.belrelia.sdk.regions.api

import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSCall
import org.koin.core.annotation.Single

@Single
class LocalesRepository(private val api: LocalesApi) {
    fun getSupportedLocales(): AXSCall<CountriesData, AXSApiError> = api.getSupportedLocales()
}
