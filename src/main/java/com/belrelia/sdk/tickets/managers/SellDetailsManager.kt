/*
 * Computes an order's SellState by checking a fixed list of conditions in order, and the first
 * match wins: a cancelled event, a hidden region, a registration event, the refund state, the
 * resale window, sellable tickets and the sell start, then the account and 1099 requirements. The
 * sellable tickets come from ResaleManager and are narrowed to the shown ticket when one is given.
 * The feature flag data, the profile and the current time are read on each call.
 */
package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.payments.managers.Form1099Manager
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.time.TimeProvider

import org.koin.core.annotation.Factory

/**
 * Decides whether the tickets of an order (or the one ticket shown) may be listed for sale.
 * The 1099 check runs only when the payments part is loaded.
 */
@Factory
class SellDetailsManager internal constructor(
    private val resaleManager: ResaleManager,
    private val ticketsManager: TicketsManager,
    private val refundManager: RefundManager,
    private val ordersManager: OrdersManager,
    private val profileManager: ProfileManager,
    private val featureFlagManager: FeatureFlagManager,
    private val timeProvider: TimeProvider,
    private val form1099Manager: Form1099Manager?,
) {
    @Suppress("UNCHECKED_CAST")
    fun getSellState(order: AXSOrder, activeTicket: AXSTicket? = null): SellState {
        // The flag's data is cast without a check to a set of regions; without flag data the
        // hidden-region branch never matches.
        val hiddenRegions = featureFlagManager.getFeatureData(FeatureFlag.HideSellButton::class) as Set<AXSRegionData>?
        val sellable = resaleManager.getSellableTickets(order)
            .filter { activeTicket == null || it.id == activeTicket.id }
        val sellStart = ticketsManager.getSellStartDate(order)
        // The order of the branches matters: a cancelled event reports Cancelled even when other
        // checks would block it, and the account and 1099 prompts appear only for orders that
        // could otherwise be sold.
        return when {
            order.event.getTicketingStatus() == AXSEventTicketingStatus.Cancelled -> SellState.Cancelled
            hiddenRegions?.contains(order.region) == true -> SellState.Disabled
            ordersManager.isAppleRegistrationEvent(order) -> SellState.Disabled
            !refundManager.isAvailableForOperations(order) -> SellState.Disabled
            !resaleManager.isResaleWindowActive(order) -> SellState.Disabled
            // With no sellable tickets yet and a sell start still ahead, the state carries the
            // time between the sell start and the event start. For example, an event at 20:00 with
            // selling opening at 14:00 the same day gives six hours.
            sellable.isEmpty() && sellStart != null && sellStart > timeProvider.getCurrentTime() ->
                SellState.TemporaryBlocked(order.event.startDate - sellStart)
            sellable.isEmpty() -> SellState.Disabled
            profileManager.profile?.isTempAccount == true -> SellState.AccountCreationRequired
            form1099Manager?.shouldFillForm(order.region) == true -> SellState.Form1099Required
            else -> SellState.Available
        }
    }
}
