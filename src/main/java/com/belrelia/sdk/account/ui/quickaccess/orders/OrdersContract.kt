/*
 * Models the order history screen: the search query, whether the user started the current reload,
 * and the load outcome as Loading, Failed or Loaded with its orders.
 */
package com.belrelia.sdk.account.ui.quickaccess.orders

import com.belrelia.sdk.shared.models.AXSPurchasedOrder
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

/** The order history: the member's purchases, searchable by title. */
internal object OrdersContract {
    sealed interface DataState {
        data object Loading : DataState
        data object Failed : DataState
        data class Loaded(val orders: List<AXSPurchasedOrder>) : DataState
    }

    /**
     * manualReloading is separate from data, so a user reload can be flagged while an earlier
     * Loaded list stays in place.
     */
    data class State(
        val query: String = "",
        val manualReloading: Boolean = false,
        val data: DataState = DataState.Loading,
    ) : UIState

    sealed interface Event : UIEvent {
        /**
         * manual separates a user-started reload from an automatic one, matching manualReloading.
         */
        data class Reload(val manual: Boolean) : Event
        data class Search(val query: String) : Event
    }

    sealed interface Effect : UIEffect {
        data object HideBanner : Effect
        data class ShowError(val error: Throwable) : Effect
    }
}
