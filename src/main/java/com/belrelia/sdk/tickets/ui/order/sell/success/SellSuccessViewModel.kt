/*
 * Backs the screen shown after a sale. When it is created it asks the orders manager for a forced
 * reload of everything, and it keeps no screen state of its own.
 */
package com.belrelia.sdk.tickets.ui.order.sell.success

import androidx.compose.runtime.Stable
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@Stable
@KoinViewModel
internal class SellSuccessViewModel(
    @InjectedParam val orderId: String?,
    ordersManager: OrdersManager,
) : BaseViewModel<UIState, UIEvent, UIEffect>() {

    init {
        // This sits in init, so it runs once, when the view model is built.
        ordersManager.reloadAll(forceRefresh = true).execute(null)
    }

    override fun createInitialState(): UIState {
        // The state has no fields, so there is nothing for events to change.
        return object : UIState {}
    }
}
