/*
 * Builds AXSCall objects for the TransfersApi endpoints, each typed with the error its caller
 * parses. The repository keeps no state, so calling a method twice gives two independent calls.
 */
package com.belrelia.sdk.tickets.api.transfers

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.AXSOtpError
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import org.koin.core.annotation.Factory

/**
 * Wraps the transfer requests in calls; nothing is sent until a call executes.
 */
@Factory
class TransfersRepository(
    private val api: TransfersApi,
) {

    /**
     * The answer is turned into recipients with toTransferredContactList, and errors are read as
     * AXSAuthorizationApiError.
     */
    fun getRecentTransferredContactList(regionId: String): AXSCall<List<AXSTransferRecipient>, AXSAuthorizationApiError> =
        AXSCall { api.getRecentTransferredContactList(regionId) }.map { it.toTransferredContactList() }

    /**
     * The region is taken from the order. The API's result is returned without conversion.
     */
    fun transferMobileIdTicketsCall(
        ticketIds: List<String>,
        order: AXSOrder,
        memberId: Long,
        recipient: AXSTransferRecipient,
        otpCookie: String?,
    ): AXSCall<AXSTransferResult, AXSTransferError> =
        AXSCall { api.transferFlashTickets(ticketIds, memberId, order.region, recipient, otpCookie) }

    /**
     * Same arguments as the single transfer, but the answer is converted with toAXSTransferResult.
     */
    fun transferMultipleMobileIdTicketsCall(
        ticketIds: List<String>,
        order: AXSOrder,
        memberId: Long,
        recipient: AXSTransferRecipient,
        otpCookie: String?,
    ): AXSCall<AXSTransferResult, AXSTransferError> =
        AXSCall { api.transferMultipleFlashTickets(ticketIds, memberId, order.region, recipient, otpCookie) }
            .map { it.toAXSTransferResult() }

    /**
     * A recall needs only the transfer action id and the order's region, and its success carries
     * no value.
     */
    fun recallMobileIdTickets(transferActionId: String, order: AXSOrder): AXSCall<Unit, RecallTransferError> =
        AXSCall { api.recallFlashTickets(transferActionId, order.region) }

    /**
     * The whole tickets, the order and the optional contextId go to the API. Errors are read as a
     * plain AXSOtpError, so no cfBlocked flag is parsed here.
     */
    fun forwardETickets(
        contextId: String?,
        tickets: List<AXSTicket>,
        order: AXSOrder,
        recipient: AXSTransferRecipient,
        otpCookie: String?,
    ): AXSCall<AXSTransferResult, AXSOtpError> =
        AXSCall { api.forwardETickets(tickets, order, contextId, recipient, otpCookie) }
}
