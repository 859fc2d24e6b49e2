/*
 * Builds the authorized GET request that fetches a user's order history, parsed into
 * OrderHistoryDto. The caller's filters become query parameters. The request runs on its own HTTP
 * client, whose timeout comes from the SDK config. A cache-breaking timestamp is added only when a
 * refresh is forced or when the break-cache feature flag and ignoreCache are both on.
 */
package com.belrelia.sdk.tickets.api.history

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.api.history.dto.OrderHistoryDto

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.OkHttpClient

import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named
import org.koin.core.annotation.Provided

@Factory
internal class OrderHistoryApi(
    @Provided private val config: AXSSdk.Config,
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @Named("UnifiedAccounts") private val hostResolver: HostResolver,
    private val apiAuthenticator: ApiAuthenticator,
    private val jsonParser: JsonParser,
    private val featureFlagManager: FeatureFlagManager,
) {

    // Non-positive configured timeouts fall back to the default
    private val client: OkHttpClient =
        AXSRequest.getClientWithCustomTimeout(
            config.orderHistoryRequestTimeout.takeIf { it > 0 } ?: TIMEOUT_ORDER_HISTORY
        )

    /**
     * userId goes into the URL path as given. clientId, groupByEvent and ignoreCache are always
     * sent, while the status and date filters are added only when non-null.
     */
    suspend fun getOrderHistory(
        userId: String,
        dateFilter: Date?,
        statuses: List<AXSTicket.Status>?,
        ignoreCache: Boolean,
        groupByEvent: Boolean,
        forceRefresh: Boolean
    ): AXSRequest<OrderHistoryDto, AXSAuthorizationApiError> {
        val query = HashMap<String, String>()
        query[QUERY_CLIENT_ID] = config.shortClientId.toString()
        query[QUERY_GROUP_BY_EVENT] = groupByEvent.toString()
        query[QUERY_IGNORE_CACHE] = ignoreCache.toString()
        // Status codes are joined with commas, so statuses with codes 1 and 3 give
        // filterByTicketStatus=1,3.
        statuses?.also { statuses ->
            query[QUERY_TICKET_STATUSES] = statuses.joinToString(",") { it.code.toString() }
        }
        // The formatter lives in the companion object and is shared by every instance.
        // SimpleDateFormat is not thread-safe, so each format call locks on it.
        dateFilter?.also { dateFilter ->
            query[QUERY_DATE_FILTER] = synchronized(dateFilterFormat) { dateFilterFormat.format(dateFilter) }
        }

        val request = requestCommonSettingsManager.create {
            AXSRequest(
                hostResolver.buildUrl("users/$userId/order/history", API_VERSION),
                AXSRequest.Method.GET,
                query,
                parser = { responseReader ->
                    jsonParser.parseJson(responseReader, OrderHistoryDto::class)
                },
                errorParser = { errorBody, code ->
                    jsonParser.parseError(errorBody, code, AXSAuthorizationApiError::class)
                },
                client = client,
            )
        }.addRequiredParameters().build()

        // Authorization is applied to the built request first, and the bc value, when needed, is
        // put into the query after that.
        apiAuthenticator.addAuthorization(request)

        // forceRefresh alone is enough to add the break-cache parameter, while ignoreCache adds it
        // only when the EnableBreakCache flag is on. For example, ignoreCache true with the flag
        // off returns the request unchanged, though ignoreCache is still sent as its own
        // parameter.
        return if (forceRefresh || (featureFlagManager.isFeatureEnabled(FeatureFlag.EnableBreakCache::class) && ignoreCache)) {
            addBreakCacheParameter(request)
        } else request
    }

    // Adds a timestamp in seconds so intermediate caches are bypassed
    private fun <Data, Error> addBreakCacheParameter(request: AXSRequest<Data, Error>) =
        request.apply {
            (query as MutableMap<String, String>)[QUERY_BREAK_CACHE] =
                (System.currentTimeMillis() / 1000).toString()
        }

    companion object {
        private const val API_VERSION = "v1"
        private const val QUERY_CLIENT_ID = "clientId"
        private const val QUERY_TICKET_STATUSES = "filterByTicketStatus"
        private const val QUERY_GROUP_BY_EVENT = "groupByEvent"
        private const val QUERY_IGNORE_CACHE = "ignoreCache"
        private const val QUERY_DATE_FILTER = "eventEndDate"
        private const val QUERY_BREAK_CACHE = "bc"
        private const val TIMEOUT_ORDER_HISTORY = 120L
        /**
         * Uses a fixed US locale, so the year-month-day digits don't depend on the device locale.
         * Any use must stay inside the synchronized block.
         */
        private val dateFilterFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }

}
