package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.shared.models.AXSOrder

import org.koin.core.annotation.Factory

/**
 * Decides whether an order's details can be opened.
 */
@Factory
class OrderDetailsManager(
    private val ordersManager: OrdersManager,
    private val ticketsManager: TicketsManager,
    private val refundManager: RefundManager,
    private val featureFlagManager: FeatureFlagManager,
) {
    /**
     * Orders of an event that needs registration first give the registration message; orders
     * with no tickets left to show, or whose refund is processed, are Unavailable.
     */
    fun getOrderState(order: AXSOrder): OrderState = when {
        ordersManager.isAppleRegistrationEvent(order) -> OrderState.AppleRegistration(
            featureFlagManager.getFeatureData(FeatureFlag.AppleRegistration::class) as? String ?: "",
        )
        ticketsManager.getAvailableTickets(order).isEmpty() -> OrderState.Unavailable
        !refundManager.isAvailableForView(order) -> OrderState.Unavailable
        else -> OrderState.Available
    }
}
