/*
 * Builds the ticket-related requests: refund and donate requests for an order, an upgrade-offer
 * link lookup, a realtime scan socket descriptor and a donation form URL. Each kind uses its own
 * named HostResolver: refunds go to the Dotcom host, upgrade links to the UnifiedAccounts host,
 * the form to the Web host and scans to the UnifiedSockets host. Refund and donate calls both go
 * through createRefundRequest, which serializes the payload with JsonParser. Every AXSRequest
 * built here gets authorization from ApiAuthenticator after build.
 */
package com.belrelia.sdk.tickets.api.tickets

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.tickets.utils.AXSWebSocket
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory
open class TicketsApi internal constructor(
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    private val apiAuthenticator: ApiAuthenticator,
    @Named("Dotcom") private val hostResolver: HostResolver,
    @Named("UnifiedAccounts") private val hostAccountsResolver: HostResolver,
    @Named("Web") private val webHostResolver: HostResolver,
    @Named("UnifiedSockets") private val unifiedSocketsResolver: HostResolver,
    private val parser: JsonParser
) {

    companion object {
        private const val QUERY_ACCESS_TOKEN = "access_token"
        private const val QUERY_CONTEXT_ID = "ContextId"
        private const val ACCOUNTS_API_VERSION = "v1"
        private const val API_REFUND_VERSION = "v2"
    }

    /**
     * The access token goes in the query map rather than a header; with no current token the value
     * is null.
     */
    suspend fun listenForScan(): AXSWebSocket.Request {
        return AXSWebSocket.Request(
            unifiedSocketsResolver.buildUrl("realtime/b2c").url,
            mapOf(
                QUERY_ACCESS_TOKEN to apiAuthenticator.accessToken?.accessToken
            )
        )
    }

    suspend fun requestRefund(
        order: AXSOrder,
        userId: String
    ): AXSRequest<RequestRefundResult, AXSAuthorizationApiError> {
        // orderId is typed Any because Veritix sends the single order number while Flash sends a
        // list.
        val payload = when (order.system) {
            AXSOrder.System.Veritix -> RequestRefundPayload(
                contextId = order.contextId,
                region = order.region.regionId,
                orderId = order.orderNumber
            )

            // Flash orders are referenced by the distinct primary order ids of their tickets
            AXSOrder.System.Flash -> RequestRefundPayload(
                contextId = order.contextId,
                region = order.region.regionId,
                orderId = order.tickets.mapNotNull { it.primaryOrderId }.distinct()
            )

            else -> null
        }
        return createRefundRequest(userId, payload)
    }

    /**
     * Uses the same endpoint as requestRefund. Only the payload's option value, donate instead of
     * refund, and the extra selection field tell the two apart.
     */
    suspend fun requestDonateRefund(
        selectedDonateId: String,
        order: AXSOrder,
        userId: String
    ): AXSRequest<RequestRefundResult, AXSAuthorizationApiError> {
        val payload = when (order.system) {
            AXSOrder.System.Veritix -> RequestDonatePayload(
                contextId = order.contextId,
                region = order.region.regionId,
                orderId = order.orderNumber,
                selection = selectedDonateId
            )

            AXSOrder.System.Flash -> RequestDonatePayload(
                contextId = order.contextId,
                region = order.region.regionId,
                orderId = order.tickets.mapNotNull { it.primaryOrderId }.distinct(),
                selection = selectedDonateId
            )

            else -> null
        }
        return createRefundRequest(userId, payload)
    }


    /**
     * Both refund and donate use this endpoint, pinned to version v2. The path holds the veritix
     * segment even for Flash orders.
     */
    private suspend fun createRefundRequest(
        userId: String,
        payload: Any?
    ): AXSRequest<RequestRefundResult, AXSAuthorizationApiError> {
        // Unlike getTrueUpgradeUrl, this adds the required parameters before build. Authorization
        // is then applied to the built request.
        return requestCommonSettingsManager.create {
            AXSRequest(
                url = hostResolver.buildUrl("user/$userId/veritix/requestRefund", API_REFUND_VERSION),
                method = AXSRequest.Method.POST,
                body = payload?.let { parser.toJson(it) },
                successParser = { parser.parseJson(it, RequestRefundResult::class) },
                errorParser = { input, statusCode ->
                    parser.parseError(input, statusCode, AXSAuthorizationApiError::class)
                }
            )
        }.addRequiredParameters().build().also { apiAuthenticator.addAuthorization(it) }
    }

    fun getDonationsUrl(): String {
        // The locale is fixed to en-US inside the path string instead of being taken from the
        // device.
        return webHostResolver.buildUrl("mobile-donate-form?locale=en-US").url
    }

    /**
     * Makes a GET request that fetches an upgrade offer's link and parses it into TicketUpgrade.
     * contextId may be null and is still placed in the query map.
     */
    suspend fun getTrueUpgradeUrl(
        upgradeOfferId: String,
        contextId: String?
    ): AXSRequest<TicketUpgrade, AXSAuthorizationApiError> {
        return requestCommonSettingsManager.create {
            AXSRequest(
                url = hostAccountsResolver.buildUrl("Offers/$upgradeOfferId/link", ACCOUNTS_API_VERSION),
                method = AXSRequest.Method.GET,
                query = hashMapOf(QUERY_CONTEXT_ID to contextId),
                parser = { parser.parseJson(it, TicketUpgrade::class) },
                errorParser = { input, statusCode ->
                    parser.parseError(input, statusCode, AXSAuthorizationApiError::class)
                }
            )
        }.build().also { apiAuthenticator.addAuthorization(it) }
    }
}
