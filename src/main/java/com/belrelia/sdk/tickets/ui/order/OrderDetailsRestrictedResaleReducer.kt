package com.belrelia.sdk.tickets.ui.order

// Reducer that stores the latest flag value in the order details state.
private class OrderDetailsRestrictedResaleReducer : suspend (
    OrderDetailsContract.State,
    Boolean
) -> OrderDetailsContract.State {
    /**
     * The Boolean maps onto restrictedResaleEnabled; copy leaves all other fields unchanged.
     */
    override suspend fun invoke(
        state: OrderDetailsContract.State,
        restrictedResale: Boolean
    ) = state.copy(restrictedResaleEnabled = restrictedResale)
}
