/*
 * Builds a list key for a position by passing that index and the item stored there to the supplied
 * key function.
 */
package com.belrelia.sdk.tickets.ui

class UpcomingItemKey(
    private val key: (Int, Any) -> Any?,
    private val items: List<@JvmSuppressWildcards YourEventsContract.OrderCategory.Available>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return key.invoke(index, items[index])
    }
}
