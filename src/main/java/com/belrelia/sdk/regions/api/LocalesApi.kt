/*
 * Builds the call that fetches the supported-locales document from the web host and reads it into
 * CountriesData, with API errors read as AXSApiError.
 */
package com.belrelia.sdk.regions.api

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.network.AXSRequest
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named
import org.koin.core.annotation.Provided

/**
 * As a Koin factory, a new instance is built each time one is injected.
 */
@Factory
class LocalesApi(
    @Provided private val config: AXSSdk.Config,
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @Named("Web") private val hostResolver: HostResolver,
    @Named("Locales") private val parser: JsonParser,
) {
    /** The supported locales with each country's legal data and feature switches. */
    fun getSupportedLocales(): AXSCall<CountriesData, AXSApiError> = AXSCall {
        // The shared request settings wrap the GET, and the required parameters are added with
        // accessTokenRequired false, so the call does not require an access token.
        requestCommonSettingsManager.create {
            AXSRequest(
                url = hostResolver.buildUrl(PATH_SUPPORTED_LOCALES),
                method = AXSRequest.Method.GET,
                dataReader = { parser.parseJson(it, CountriesData::class) },
                errorReader = { json, code -> parser.parseError(json, code, AXSApiError::class) },
            )
        }.addRequiredParameters(accessTokenRequired = false).build()
    }

    private companion object {
        const val PATH_SUPPORTED_LOCALES = "supported-locales"
    }
}
