/*
 * Describes the listings screen: a state holding either the active or the sold listings together
 * with the load state of the orders behind them, a single Reload event, and two one-off
 * notifications for an updated or a deleted listing.
 */
package com.belrelia.sdk.resale.ui.listings

import com.belrelia.sdk.tickets.managers.LoadingState
import com.belrelia.sdk.tickets.models.AxsOrderListing
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

/**
 * The user's active (or sold) resale listings, and the reload of the orders behind them.
 */
object ListingsContract {
    data class State(
        val active: Boolean = true,
        val listings: List<AxsOrderListing> = emptyList(),
        val loading: LoadingState = LoadingState.Idle,
    ) : UIState

    sealed class Event : UIEvent {
        data object Reload : Event()
    }

    sealed class Effect : UIEffect {
        data object ShowListingUpdatedNotification : Effect()

        data object ShowListingDeletedNotification : Effect()
    }
}
