/*
 * Wraps ticket and wallet API calls in AXSCall results typed with AXSAuthorizationApiError, mostly
 * narrowing each response to a single field. Koin's @Factory gives each injection a fresh
 * instance.
 */
package com.belrelia.sdk.tickets.api.tickets

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.tickets.api.wallet.GoogleWalletApi
import com.belrelia.sdk.tickets.utils.AXSWebSocket

import org.koin.core.annotation.Factory

@Factory
class TicketsRepository internal constructor(
    private val api: TicketsApi,
    private val walletApi: GoogleWalletApi
) {

    /**
     * The API takes order before userId, the reverse of this signature, and only the success flag
     * is kept.
     */
    fun requestRefund(userId: String, order: AXSOrder): AXSCall<Boolean, AXSAuthorizationApiError> =
        AXSCall { api.requestRefund(order, userId) }.map { it.success }

    fun requestDonation(
        userId: String,
        order: AXSOrder,
        selectionCharityId: String
    ): AXSCall<Boolean, AXSAuthorizationApiError> =
        AXSCall { api.requestDonateRefund(selectionCharityId, order, userId) }.map { it.success }

    /**
     * Returned directly rather than through AXSCall, so no error type is attached.
     */
    fun getDonationsUrl(): String = api.getDonationsUrl()

    fun addTicketsToWallet(): AXSCall<String, AXSAuthorizationApiError> =
        AXSCall { walletApi.addTicketsToWallet() }.map { it.saveUri }

    /**
     * Unlike the other calls, the response is passed on unmapped.
     */
    fun getTrueUpgradeUrl(upgradeOfferId: String, contextId: String) = AXSCall { api.getTrueUpgradeUrl(upgradeOfferId, contextId) }

    /**
     * Scan events arrive through AXSWebSocket rather than AXSCall.
     */
    fun listenForScan() = AXSWebSocket {
        api.listenForScan()
    }
}
