/*
 * Loads purchased orders through a cache, filters and sorts them by a search query, and publishes
 * the result as screen state. The order history and query feed a derived data flow. That flow is
 * combined with the query and a manual-refresh flag into each state. Collecting uiState starts a
 * non-manual reload and also collects the connection monitor, whose callback runs a non-manual
 * reload too. Events either launch a reload or set the query, and clearing the view model clears
 * the cache.
 */
package com.belrelia.sdk.account.ui.quickaccess.orders

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.account.cache.OrdersCache
import com.belrelia.sdk.network.state.ConnectionProvider
import com.belrelia.sdk.shared.models.AXSPurchasedOrder
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.base.BaseStateViewModel
import com.belrelia.sdk.ui.base.createLoadableFlow
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
internal class OrdersViewModel(
    private val ordersCache: OrdersCache,
    connectionProvider: ConnectionProvider,
    private val load: AsyncLoader,
) : BaseStateViewModel<OrdersContract.State, OrdersContract.Event, OrdersContract.Effect>() {
    private val orderHistory: MutableStateFlow<AxsLoadable<List<AXSPurchasedOrder>>> = createLoadableFlow()
    private val query = MutableStateFlow("")
    /**
     * Either flow emitting recomputes this, so a new query re-filters the last loaded list without
     * loading again.
     */
    private val data = combine(orderHistory, query) { orders, query ->
        when (orders) {
            is AxsLoadable.Failed -> OrdersContract.DataState.Failed
            is AxsLoadable.Loading -> OrdersContract.DataState.Loading
            is AxsLoadable.Loaded -> OrdersContract.DataState.Loaded(filterOrders(orders.data, query))
        }
    }
    private val isManualRefresh = MutableStateFlow(false)
    private val connectionMonitor = enableReloadOnConnectionRestore(orderHistory, connectionProvider) {
        reload(manual = false)
    }

    override val initialState: OrdersContract.State = OrdersContract.State()
    /**
     * The monitor's values are dropped; it is combined only so it is collected while the UI
     * collects state, and no state is emitted until it has emitted once.
     */
    override val uiState: Flow<OrdersContract.State> = combine(
        combine(query, isManualRefresh, data) { query, isManual, data ->
            OrdersContract.State(query, isManual, data)
        },
        connectionMonitor
    ) { state, _ -> state }.onStart { reload(false) }
    override val effect: MutableSharedFlow<OrdersContract.Effect> = _effect

    override fun handleEvent(event: OrdersContract.Event) {
        super.handleEvent(event)
        when (event) {
            is OrdersContract.Event.Reload -> viewModelScope.launch { reload(event.manual) }
            is OrdersContract.Event.Search -> query.value = event.query
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The cache's contents are cleared together with this view model.
        ordersCache.clear()
    }

    // A manual reload replaces the order history only on success and reports failures as an effect; otherwise the result replaces the order history.
    private suspend fun reload(manual: Boolean) = load {
        // The flag is true only while a manual load is running, so the state can show a refresh in
        // progress.
        isManualRefresh.value = manual
        val result = ordersCache.load().execute()
        isManualRefresh.value = false
        if (manual) {
            result.onSuccess { orders ->
                orderHistory.value = AxsLoadable.Loaded(orders)
                setEffect { OrdersContract.Effect.HideBanner }
            }
                .onFailure { error -> setEffect { OrdersContract.Effect.ShowError(error) } }
        } else {
            orderHistory.value = result.fold(
                { AxsLoadable.Loaded(it) },
                { AxsLoadable.Failed(it) }
            )
        }
    }

    /**
     * Hidden orders are dropped, and titles are matched without regard to case; a blank query such
     * as two spaces keeps every visible order.
     */
    private fun filterOrders(orders: List<AXSPurchasedOrder>, query: String): List<AXSPurchasedOrder> =
        orders
            .filter { it.isHidden.not() }
            .let { list ->
                if (query.isNotBlank())
                    list.filter { it.title.contains(query, true) }
                else
                    list
            }
            .sortedWith { a, b ->
                when {
                    // Orders with specified dates come first, newest first, and unspecified ones
                    // last. For example, D1 earlier than D2 plus an unspecified U gives D2, D1, U.
                    a.date.specified.not() && b.date.specified.not() -> 0
                    a.date.specified && b.date.specified.not() -> -1
                    a.date.specified.not() && b.date.specified -> 1
                    else -> b.date.compareTo(a.date)
                }
            }
}
