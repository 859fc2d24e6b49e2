package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.tickets.models.AXSPendingTransferClaim
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.koin.core.annotation.Single

/**
 * This build claims transfers through the order history, so no claim is ever pending here; a
 * removed claim is simply forgotten.
 */
@Single(binds = [PendingTransfersManager::class])
class PendingTransferManagerStub : PendingTransfersManager {
    private val claims = MutableStateFlow<List<AXSPendingTransferClaim>>(emptyList())

    override val pendingClaims: StateFlow<List<AXSPendingTransferClaim>> = claims.asStateFlow()

    override fun removePendingClaim(claim: AXSPendingTransferClaim) = claims.update { it - claim }
}
