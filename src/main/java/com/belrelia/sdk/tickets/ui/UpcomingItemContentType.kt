package com.belrelia.sdk.tickets.ui

/**
 * Content type provider for upcoming items; every valid index yields null.
 */
class UpcomingItemContentType(
    private val items: List<@JvmSuppressWildcards YourEventsContract.OrderCategory.Available>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        // All items share the default content type; the lookup still checks the index.
        items[index]
        return null
    }
}
