package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.models.AXSPendingTransferClaim
import kotlinx.coroutines.flow.Flow

/**
 * The transfers sent to the user that wait to be claimed, shown as banners over the user's events.
 */
interface PendingTransfersManager {
    val pendingClaims: Flow<List<AXSPendingTransferClaim>>

    fun removePendingClaim(claim: AXSPendingTransferClaim)

    /** The claim's tickets that are still there to take, over all of its events. */
    fun getAvailableTicketsCount(claim: AXSPendingTransferClaim): Int =
        claim.events.sumOf { event -> event.tickets.count { it.status in AVAILABLE_STATUSES } }

    private companion object {
        val AVAILABLE_STATUSES = listOf(
            AXSTicket.Status.Available,
            AXSTicket.Status.FsAvailable,
            AXSTicket.Status.FsForwarded,
            AXSTicket.Status.FsWaitingForPickup,
        )
    }
}
