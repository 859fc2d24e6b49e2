package com.belrelia.sdk.tickets.ui.order

// Reducer that stores the latest barcode in the order details state.
private class OrderDetailsBarcodeReducer : suspend (
    OrderDetailsContract.State, OrderDetailsContract.Barcode
) -> OrderDetailsContract.State {
    /**
     * Replaces the barcode wholesale; copy keeps every other state field unchanged.
     */
    override suspend fun invoke(
        state: OrderDetailsContract.State,
        barcode: OrderDetailsContract.Barcode
    ) = state.copy(barcode = barcode)
}
