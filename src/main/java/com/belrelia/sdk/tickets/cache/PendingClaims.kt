/*
 * A named HashSet of pending claims; duplicates collapse according to the claim type's equals and
 * hashCode.
 */
package com.belrelia.sdk.tickets.cache

import com.belrelia.sdk.tickets.models.AXSPendingTransferClaim

class PendingClaims : HashSet<AXSPendingTransferClaim>()
