package com.belrelia.sdk.tickets.ui.upcoming

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.tickets.managers.DayOfEventManager
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.ui.base.BaseViewModel
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel

/**
 * Today's orders with available tickets whose day-of-event notice has not been shown today; once
 * they are on screen they count as shown.
 */
@KoinViewModel
internal class UpcomingEventViewModel(
    private val dayOfEventManager: DayOfEventManager,
    private val ordersManager: OrdersManager,
) : BaseViewModel<UpcomingEventContract.State, UpcomingEventContract.Event, UpcomingEventContract.Effect>() {

    init {
        viewModelScope.launch {
            val orders = dayOfEventManager.getEventsForOverlay()
            setState {
                copy(orders = orders.map { UpcomingEventContract.OrderInfo(it, ordersManager.getAvailableTicketsForOrder(it).size) })
            }
            dayOfEventManager.markOverlaysAsShown(orders)
        }
    }

    override fun createInitialState() = UpcomingEventContract.State()
}
