package com.belrelia.sdk.account.ui.quickaccess.orders.details

import androidx.lifecycle.ViewModel
import com.belrelia.sdk.account.cache.OrdersCache
import com.belrelia.sdk.account.ui.quickaccess.orders.details.OrderDetailsContract.Effect
import com.belrelia.sdk.account.ui.quickaccess.orders.details.OrderDetailsContract.State
import com.belrelia.sdk.time.TimeProvider
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

/**
 * One order of the order history, read from the orders the history loaded. An order that is not
 * among them fails, and a failed screen closes.
 */
@KoinViewModel
class OrderDetailsViewModel(
    @InjectedParam order: String,
    ordersCache: OrdersCache,
    private val timeProvider: TimeProvider,
) : ViewModel() {

    private val _state = MutableStateFlow(
        ordersCache.getOrder(order)?.let { found ->
            State.Loaded(
                order = found,
                timeZone = found.date.timeZone,
                additionalCharges = found.fees.associate { it.description to it.price.toDouble() } +
                        found.taxes.associate { it.name to it.amount.toDouble() },
            )
        } ?: State.Failed
    )
    val state: StateFlow<State> = _state.asStateFlow()

    /** A Close for each failed state. */
    val effect: Flow<Effect> = flow { state.collect(FailedStateCollector(FailedToCloseCollector(this))) }

    /** Goes back when the screen closes. */
    suspend fun launchShowEffect(navigation: AxsNavHostController) {
        effect.collect { navigation.navigateUp() }
    }
}
