package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.tickets.models.AXSPendingTransferClaim
import com.belrelia.sdk.ui.UIMessage
import org.koin.core.annotation.Single

/** Claims the tickets that were transferred to the user. */
interface TransferClaimManager

/** This build claims no transfers itself: received tickets arrive with the order history. */
@Single(binds = [TransferClaimManager::class])
class TransferClaimManagerStub : TransferClaimManager

/** What the claim flow tells the user's events screen. */
sealed class TransferClaimMessage : UIMessage {
    /** The claim's tickets are now the user's. */
    data class TicketsClaimed(val claim: AXSPendingTransferClaim) : TransferClaimMessage()
}
