package com.belrelia.sdk.tickets.ui.order

// Reducer that stores the latest ticket list in the order details state.
private class OrderDetailsTicketsReducer : suspend (
    OrderDetailsContract.State, List<OrderDetailsContract.TicketInformation>
) -> OrderDetailsContract.State {
    /**
     * Replaces the old list with no merge; an empty list is stored as given.
     */
    override suspend fun invoke(
        state: OrderDetailsContract.State,
        tickets: List<OrderDetailsContract.TicketInformation>
    ) = state.copy(availableTickets = tickets)
}
