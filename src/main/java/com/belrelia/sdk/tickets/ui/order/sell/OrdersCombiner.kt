package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.tickets.managers.LoadingState

/**
 * Returns the list argument unchanged, so an empty list comes back empty.
 */
internal class OrdersCombiner {
    // Only the orders list is passed on; state and profile are ignored.
    suspend operator fun invoke(
        state: LoadingState,
        profile: AXSUserProfile,
        list: List<AXSOrder>
    ) = list
}
