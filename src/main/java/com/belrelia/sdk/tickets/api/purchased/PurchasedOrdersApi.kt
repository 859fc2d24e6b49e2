/*
 * Builds a GET request for the purchased orders list on the host chosen by the UnifiedAccounts
 * resolver. getPurchasedOrders sets fixed filter flags, has the common settings manager wrap the
 * request, then adds a LogRocket interceptor, builds it, adds the current region and adds
 * authorization last. Success bodies parse into PurchasedOrdersDto and error bodies into
 * AXSAuthorizationApiError.
 */
package com.belrelia.sdk.tickets.api.purchased

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.api.purchased.dto.PurchasedOrdersDto
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory
internal class PurchasedOrdersApi(
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @Named("UnifiedAccounts") private val hostResolver: HostResolver,
    private val apiAuthenticator: ApiAuthenticator,
    private val jsonParser: JsonParser,
) {
    suspend fun getPurchasedOrders(): AXSRequest<PurchasedOrdersDto, AXSAuthorizationApiError> {
        // The filters are fixed string flags: external orders are included, while reservations,
        // unpaid orders, cancelled orders and resale history are left out.
        val query = hashMapOf(
            "ContextId" to "0",
            "showReservationsAsOrders" to "false",
            "includeExternalOrders" to "true",
            "showUnpaidOrders" to "false",
            "showCancelledOrders" to "false",
            "includeResaleHistory" to "false",
        )
        // Region and authorization are applied to the built request, so they come after build();
        // also hands back that same request once authorization is added.
        return requestCommonSettingsManager.create {
            AXSRequest<PurchasedOrdersDto, AXSAuthorizationApiError>(
                url = hostResolver.buildUrl(
                    "Orders",
                    API_VERSION,
                ),
                method = AXSRequest.Method.GET,
                query = query,
                onParse = { jsonParser.parseJson(it, PurchasedOrdersDto::class) },
                onParseError = { errorString, code ->
                    jsonParser.parseError(
                        errorString,
                        code,
                        AXSAuthorizationApiError::class
                    )
                }
            )
        }
            .addLogRocketInterceptor()
            .build()
            .addRegion()
            .also { apiAuthenticator.addAuthorization(it) }
    }

    // Adds the currently selected region to the request query.
    private fun <Data, Error> AXSRequest<Data, Error>.addRegion(): AXSRequest<Data, Error> {
        // The region is read again on each call, so a region switch only affects requests built
        // afterwards; any existing regionId entry is overwritten.
        query[QUERY_REGION] = AXSRegionData.current.regionId
        return this
    }

    private companion object {
        private const val API_VERSION = "v1"
        private const val QUERY_REGION = "regionId"
    }
}
