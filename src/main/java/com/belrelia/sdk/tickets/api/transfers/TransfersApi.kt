/*
 * Assembles authenticated HTTP requests for ticket transfer operations and returns them to the
 * caller: listing recent contacts, transferring flash tickets singly or in a batch, recalling a
 * transfer, and forwarding e-tickets. Each method shapes a payload, wraps an AXSRequest in
 * requestCommonSettingsManager.create, adds required parameters, builds it, and then has
 * apiAuthenticator attach authorization. The transfer and forward calls also attach OTP protection
 * from the given cookie. The contacts call uses the "Dotcom" host resolver while the rest use the
 * "UnifiedAccounts" one, and all of them share the "Transfers" JSON parser.
 */
package com.belrelia.sdk.tickets.api.transfers

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.AXSOtpError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.network.AXSRequest.Method.GET
import com.belrelia.sdk.network.AXSRequest.Method.POST
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.api.tickets.RecipientData
import com.belrelia.sdk.tickets.api.tickets.TicketPayloadHelper
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named
import org.koin.core.annotation.Provided

@Factory
class TransfersApi internal constructor(
    @param:Provided private val config: AXSSdk.Config,
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @param:Named("Dotcom") private val hostResolver: HostResolver,
    @param:Named("UnifiedAccounts") private val hostAccountsResolver: HostResolver,
    private val apiAuthenticator: ApiAuthenticator,
    @param:Named("Transfers") private val parser: JsonParser
) {
    // A non-positive configured timeout falls back to the default one
    private val client = (config.orderHistoryRequestTimeout
        .takeIf { it > 0L } ?: TIMEOUT_CHANGE_TICKET_STATUS)
        .let { AXSRequest.getClientWithCustomTimeout(it) }

    /**
     * Puts the region id into the URL path of the v2 contacts endpoint. It uses the default client
     * and takes no OTP, and error bodies become AXSAuthorizationApiError.
     */
    suspend fun getRecentTransferredContactList(
        regionId: String,
    ): AXSRequest<RecentTransferredContactListResponse, AXSAuthorizationApiError> {
        // The request is fully built, with required parameters added, before authorization is
        // attached. This lets the authenticator work on the final request object that is returned.
        val request = requestCommonSettingsManager.create {
            AXSRequest(
                url = hostResolver.buildUrl(
                    path = "user/flash/$regionId/contacts",
                    version = "v2"
                ),
                method = GET,
                parser = { inputStream ->
                    parser.parseJson(inputStream, RecentTransferredContactListResponse::class)
                },
                errorParser = { text, statusCode ->
                    parser.parseError(text, statusCode, AXSAuthorizationApiError::class)
                }
            )
        }.addRequiredParameters().build()
        apiAuthenticator.addAuthorization(request)
        return request
    }

    /**
     * The same ticket ids are sent twice: as the flat seats list and under the single member
     * entry. For example, ids ["a","b"] with memberId 7 give seats [a,b] and tickets [{7,[a,b]}].
     * The region goes in as the regionId query parameter, not in the body.
     */
    suspend fun transferFlashTickets(
        ticketIds: List<String>,
        memberId: Long,
        region: AXSRegionData,
        recipient: AXSTransferRecipient,
        otpCookie: String?,
    ): AXSRequest<AXSTransferResult, AXSTransferError> {
        val payload = TransferFlashTicketPayload(
            seats = ticketIds,
            firstName = recipient.firstName,
            lastName = recipient.lastName,
            email = recipient.email,
            tickets = listOf(TransferFlashTicketPayload.MemberTickets(memberId, ticketIds))
        )

        // Passes the shared client explicitly, so this call uses the configured or 60 fallback
        // timeout rather than the default one.
        val request = requestCommonSettingsManager.create {
            AXSRequest(
                url = hostAccountsResolver.buildUrl("Transfers", version = "v1"),
                method = POST,
                query = mapOf(QUERY_REGION_ID to region.regionId),
                body = parser.toJson(payload),
                parser = { inputStream -> parser.parseJson(inputStream, AXSTransferResult::class) },
                errorParser = { text, statusCode -> parser.parseError(text, statusCode, AXSTransferError::class) },
                client = client
            )
        }.addRequiredParameters().build()
        apiAuthenticator.addAuthorization(request)
        // OTP protection is applied after authorization and receives the cookie even when it is
        // null. How a null cookie is handled is left to protectWithOtp.
        apiAuthenticator.protectWithOtp(request, otpCookie)
        return request
    }

    suspend fun transferMultipleFlashTickets(
        ticketIds: List<String>,
        memberId: Long,
        region: AXSRegionData,
        recipient: AXSTransferRecipient,
        otpCookie: String?,
    ): AXSRequest<MultipleTransferResult, AXSTransferError> {
        // Always builds exactly one TicketTransfer holding exactly one Transferror, so all the
        // tickets go from one member to one recipient. The phone is sent in full-number form, or
        // null when the recipient has none.
        val payload = TransferMultipleFlashTicketPayload(
            ticketTransfers = listOf(
                TransferMultipleFlashTicketPayload.TicketTransfer(
                    toText = recipient.toText,
                    recipient = TransferMultipleFlashTicketPayload.TicketTransfer.Recipient(
                        firstName = recipient.firstName,
                        lastName = recipient.lastName,
                        email = recipient.email,
                        phoneNumber = recipient.phone?.toFullNumber()
                    ),
                    transferrors = listOf(
                        TransferMultipleFlashTicketPayload.TicketTransfer.Transferror(
                            memberId = memberId,
                            regionId = region.regionId,
                            tickets = ticketIds
                        )
                    )
                )

            )
        )

        // Same construction as the single transfer, but it posts to the batch path and parses
        // success into MultipleTransferResult.
        val request = requestCommonSettingsManager.create {
            AXSRequest(
                url = hostAccountsResolver.buildUrl("Transfers/multiple", version = "v1"),
                method = POST,
                query = mapOf(QUERY_REGION_ID to region.regionId),
                body = parser.toJson(payload),
                parser = { inputStream -> parser.parseJson(inputStream, MultipleTransferResult::class) },
                errorParser = { text, statusCode -> parser.parseError(text, statusCode, AXSTransferError::class) },
                client = client
            )
        }.addRequiredParameters().build()
        apiAuthenticator.addAuthorization(request)
        apiAuthenticator.protectWithOtp(request, otpCookie)
        return request
    }

    /**
     * Recalls an earlier transfer by its action id in the URL path. It needs no OTP and uses the
     * default client.
     */
    suspend fun recallFlashTickets(
        transferActionId: String,
        region: AXSRegionData,
    ): AXSRequest<Unit, RecallTransferError> {
        val request = requestCommonSettingsManager.create {
            AXSRequest(
                url = hostAccountsResolver.buildUrl("Transfers/$transferActionId/recall", version = "v1"),
                method = POST,
                query = mapOf(QUERY_REGION_ID to region.regionId),
                body = parser.toJson(Unit),
                parser = { Unit },
                errorParser = { text, statusCode ->
                    parser.parseError(text, statusCode, RecallTransferError::class)
                },
            )
        }.addRequiredParameters().build()
        apiAuthenticator.addAuthorization(request)
        return request
    }

    /**
     * Precondition: tickets must not be empty, because first() throws on an empty list. Only the
     * first ticket's number becomes itemNumber, and that is null when the number is null.
     */
    suspend fun forwardETickets(
        tickets: List<AXSTicket>,
        order: AXSOrder,
        contextId: String?,
        recipient: AXSTransferRecipient,
        otpCookie: String?,
    ): AXSRequest<AXSTransferResult, AXSOtpError> {
        val body = ForwardETicketPayload(
            tickets = TicketPayloadHelper.buildTicketPostParam(order, tickets),
            receivingCustomer = RecipientData(
                firstName = recipient.firstName,
                lastName = recipient.lastName,
                email = recipient.email
            ),
            eventCode = order.eventCode,
            itemNumber = tickets.first().number?.toString(),
            system = order.rawSystem,
        )

        val request = requestCommonSettingsManager.create {
            AXSRequest(
                url = hostAccountsResolver.buildUrl("Tickets/forward", version = "v1"),
                method = POST,
                query = mapOf(
                    QUERY_REGION to order.region.regionId,
                    QUERY_CONTEXT_ID to contextId
                ),
                body = parser.toJson(body),
                parser = { inputStream ->
                    parser.parseJson(inputStream, AXSTransferResult::class)
                },
                errorParser = { text, statusCode ->
                    parser.parseError(text, statusCode, AXSOtpError::class)
                }
            )
        }.addRequiredParameters().build()
        apiAuthenticator.addAuthorization(request)
        apiAuthenticator.protectWithOtp(request, otpCookie)
        return request
    }

    /**
     * Query keys differ between endpoints, so both region key spellings are kept.
     */
    companion object {
        private const val QUERY_CONTEXT_ID = "ContextId"
        private const val QUERY_REGION = "region"
        private const val QUERY_REGION_ID = "regionId"
        /**
         * Fallback used when config.orderHistoryRequestTimeout is zero or negative, so a
         * configured 0 yields a client built with 60.
         */
        private const val TIMEOUT_CHANGE_TICKET_STATUS = 60L
    }
}
