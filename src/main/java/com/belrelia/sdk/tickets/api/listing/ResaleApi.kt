/*
 * Builds authenticated HTTP requests for the resale listing endpoints: a seller-fee quote,
 * creating or updating a listing, and retracting one. Each method fills a map of query parameters
 * and passes an AXSRequest factory to requestCommonSettingsManager.create. It then adds required
 * parameters, builds the request and attaches authorization, in that order. Create and update
 * share changeListingState and differ only in HTTP method. The request is returned without being
 * run, and the Listing parser serialises bodies and parses both success and error JSON.
 */
package com.belrelia.sdk.tickets.api.listing

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

/**
 * Koin makes a new instance per injection, and the named qualifiers choose the UnifiedAccounts
 * host resolver and the Listing parser.
 */
@Factory
internal class ResaleApi(
    @Named("UnifiedAccounts") private val hostResolver: HostResolver,
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    private val apiAuthenticator: ApiAuthenticator,
    @Named("Listing") private val parser: JsonParser,
) {
    /**
     * Quotes seller fees as a GET with every input in the query string and no body.
     */
    suspend fun getSellerFees(
        ticketsIds: List<String>,
        pricePerTicket: Float,
        region: AXSRegionData,
    ): AXSRequest<AXSSellerFees, AXSAuthorizationApiError> {
        val parameters = hashMapOf<String, String>()
        // formatNumber must give a non-null result for this price, or the !! throws before any
        // request is built.
        parameters[QUERY_PRICE_PER_TICKET] = region.formatNumber(pricePerTicket)!!
        // IDs are comma-joined, so ["a", "b"] becomes "a,b", and an empty list sends an empty
        // string.
        parameters[QUERY_TICKET_IDS] = ticketsIds.joinToString(",")
        parameters[QUERY_REGION_ID] = region.regionId

        return requestCommonSettingsManager
            .create {
                AXSRequest(
                    hostResolver.buildUrl("Listing/seller-fee", API_VERSION),
                    AXSRequest.Method.GET,
                    parameters,
                    parser = { inputJson ->
                        parser.parseJson(inputJson, AXSSellerFees::class)
                    },
                    errorParser = { errorJson, code ->
                        parser.parseError(errorJson, code, AXSAuthorizationApiError::class)
                    },
                )
            }
            .addRequiredParameters()
            .build()
            .apply {
                // Authorization is applied to the already built request, so it comes after
                // addRequiredParameters and build.
                apiAuthenticator.addAuthorization(this)
            }
    }

    /**
     * Creates a listing by sending the shared payload as a POST.
     */
    suspend fun listTicketsForSale(
        listing: AXSOfferListing,
        ticketsIds: List<String>,
        order: AXSOrder,
    ): AXSRequest<AXSOfferListing, AXSListingFailedError> {
        return changeListingState(listing, ticketsIds, order, AXSRequest.Method.POST)
    }

    /**
     * Sends the same payload as listTicketsForSale, but as a PUT to the same Listing URL.
     */
    suspend fun updateListing(
        listing: AXSOfferListing,
        ticketsIds: List<String>,
        order: AXSOrder,
    ): AXSRequest<AXSOfferListing, AXSListingFailedError> {
        return changeListingState(listing, ticketsIds, order, AXSRequest.Method.PUT)
    }

    private suspend fun changeListingState(
        listing: AXSOfferListing,
        ticketsIds: List<String>,
        order: AXSOrder,
        method: AXSRequest.Method,
    ): AXSRequest<AXSOfferListing, AXSListingFailedError> {
        val parameters = hashMapOf<String, String>()
        parameters[QUERY_REGION_ID] = order.region.regionId
        // When the order has no contextId, the key is left out rather than sent empty.
        order.contextId?.let {
            parameters[QUERY_CONTEXT_ID] = it
        }

        // A fresh formatter is made on each call and pinned to UTC, so timestamps don't depend on
        // the device's zone and the literal Z suffix is accurate.
        val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        val payload = ListTicketsPayload(
            offerListingId = listing.id,
            pricePerTicket = listing.pricePerTicket.toString(),
            splitFormat = listing.splitFormat.code,
            ticketIds = ticketsIds,
            expirationFormat = (listing.expiration?.format
                ?: AXSOfferListing.ExpirationFormat.AtEventStartTime).code,
            minimumSplit = 0,
            eventDateTimeUtc = order.event.startDate.format(isoFormat),
            expirationDateUtc = listing.expiration?.takeIf { it.format == AXSOfferListing.ExpirationFormat.Custom }?.expirationDate?.format(isoFormat),
            legalInfo = listing.legalInfo?.let {
                ListTicketsPayload.LegalInfo(
                    companyName = it.companyName,
                    companyRegistrationNumber = it.companyRegistrationNumber,
                    taxVerificationNumber = it.taxVerificationNumber,
                    affiliationType = it.affiliationType.code
                )
            }
        )


        // Uses the same build order as getSellerFees, but sends the serialised payload as the
        // body.
        return requestCommonSettingsManager
            .create {
                AXSRequest<AXSOfferListing, AXSListingFailedError>(
                    hostResolver.buildUrl("Listing", API_VERSION),
                    method,
                    parameters,
                    body = parser.toJson(payload),
                    parser = { inputJson ->
                        parser.parseJson(inputJson, AXSOfferListing::class)
                    },
                    errorParser = { errorJson, code ->
                        parser.parseError(errorJson, code, AXSListingFailedError::class)
                    },
                )
            }
            .addRequiredParameters()
            .build()
            .apply {
                apiAuthenticator.addAuthorization(this)
            }
    }

    /**
     * Deletes a listing, with its ID placed in both the URL path and the JSON body.
     */
    suspend fun retractListing(listingId: String, order: AXSOrder): AXSRequest<Unit, AXSListingFailedError> {
        val parameters = hashMapOf<String, String>()
        parameters[QUERY_REGION_ID] = order.region.regionId
        order.contextId?.let {
            parameters[QUERY_CONTEXT_ID] = it
        }

        return requestCommonSettingsManager.create {
                AXSRequest<Unit, AXSListingFailedError>(
                    hostResolver.buildUrl("Listing/${listingId}", API_VERSION),
                    AXSRequest.Method.DELETE,
                    parameters,
                    body = parser.toJson(RetractListingPayload(listingId)),
                    parser = { Unit },
                    errorParser = { errorJson, code ->
                        parser.parseError(errorJson, code, AXSListingFailedError::class)
                    },
                )
            }
            .addRequiredParameters()
            .build()
            .apply {
                apiAuthenticator.addAuthorization(this)
            }
    }

    companion object {
        /**
         * Version segment passed to buildUrl for each endpoint; the other constants are query
         * parameter names.
         */
        private const val API_VERSION = "v1"

        private const val QUERY_REGION_ID = "regionId"
        private const val QUERY_CONTEXT_ID = "contextId"
        private const val QUERY_PRICE_PER_TICKET = "pricePerTicket"
        private const val QUERY_TICKET_IDS = "ticketIds"
    }
}
