/*
 * Holds the recipients that RecentTransfersDeserializer builds from a BuddyList response.
 */
package com.belrelia.sdk.tickets.api.transfers

import com.belrelia.sdk.shared.models.AXSTransferRecipient

data class RecentTransferredContactListResponse(
    val transferredContactList: List<AXSTransferRecipient>
)
