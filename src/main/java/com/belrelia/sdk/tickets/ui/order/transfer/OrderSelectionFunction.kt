/*
 * Returns the given order unchanged, ignoring the state and profile arguments.
 */
package com.belrelia.sdk.tickets.ui.order.transfer

import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.tickets.managers.LoadingState

internal class OrderSelectionFunction {
    /**
     * Because invoke is an operator, an instance can be called directly, as selection(state,
     * profile, order).
     */
    suspend operator fun invoke(
        state: LoadingState,
        profile: AXSUserProfile,
        order: AXSOrder,
    ): AXSOrder = order
}
