/*
 * Builds POST requests for the ticket conversion service: one asks to convert a set of an order's
 * tickets, and the other asks for the status of that conversion. Both methods follow the same
 * path. The order's region and the context id go into the query, and the tickets become a JSON
 * body. The request is then built through the common settings manager and authorized. The methods
 * return the built request, not a parsed result.
 */
package com.belrelia.sdk.tickets.api.conversion

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.api.tickets.TicketPayloadHelper

import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory
internal class TicketsConversionApi(
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @Named("UnifiedAccounts") private val hostResolver: HostResolver,
    private val apiAuthenticator: ApiAuthenticator,
    private val parser: JsonParser,
) {

    /**
     * Returns a request whose success body parses into AXSConvertTicketsResponse and whose error
     * body parses into AXSAuthorizationApiError. The region is read from the order rather than
     * passed as its own argument.
     */
    suspend fun convertTickets(contextId: String, order: AXSOrder, tickets: List<AXSTicket>)
    : AXSRequest<AXSConvertTicketsResponse, AXSAuthorizationApiError> {
        val query = HashMap<String, String>()
        query[QUERY_REGION] = order.region.regionId
        query[QUERY_CONTEXT_ID] = contextId
        // TicketPayloadHelper builds the body's ticket list from the order and the tickets
        // together, so both must describe the same purchase.
        val payload = ConvertTicketsPayload(
            eTickets = TicketPayloadHelper.buildTicketPostParam(order, tickets)
        )

        // addRequiredParameters runs on the builder before build, so the common parameters are
        // already on the request that is then authorized.
        val request = requestCommonSettingsManager.create {
            AXSRequest(
                hostResolver.buildUrl("Conversion", API_VERSION),
                AXSRequest.Method.POST,
                query,
                body = parser.toJson(payload),
                parser = { responseReader ->
                    parser.parseJson(responseReader, AXSConvertTicketsResponse::class)
                },
                errorParser = { errorBody, code ->
                    parser.parseError(errorBody, code, AXSAuthorizationApiError::class)
                },
            )
        }.addRequiredParameters().build()

        // Authorization is applied to the finished request object, so it has to follow build.
        apiAuthenticator.addAuthorization(request)
        return request
    }

    /**
     * Has the same shape as convertTickets but posts to the status path. Here the context id is
     * sent twice: in the query and again inside the body payload.
     */
    suspend fun checkConversionStatus(contextId: String, order: AXSOrder, tickets: List<AXSTicket>)
    : AXSRequest<AXSCheckConversionStatusResponse, AXSAuthorizationApiError> {
        val query = HashMap<String, String>()
        query[QUERY_REGION] = order.region.regionId
        query[QUERY_CONTEXT_ID] = contextId
        val payload = ConversionStatusPayload(
            eTickets = TicketPayloadHelper.buildTicketPostParam(order, tickets),
            contextId = contextId
        )

        val request = requestCommonSettingsManager.create {
            AXSRequest(
                hostResolver.buildUrl("Conversion/status", API_VERSION),
                AXSRequest.Method.POST,
                query,
                body = parser.toJson(payload),
                parser = { responseReader ->
                    parser.parseJson(responseReader, AXSCheckConversionStatusResponse::class)
                },
                errorParser = { errorBody, code ->
                    parser.parseError(errorBody, code, AXSAuthorizationApiError::class)
                },
            )
        }.addRequiredParameters().build()

        apiAuthenticator.addAuthorization(request)
        return request
    }

    companion object {
        private const val API_VERSION = "v1"
        private const val QUERY_REGION = "region"
        private const val QUERY_CONTEXT_ID = "ContextId"
    }
}
