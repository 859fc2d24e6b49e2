package com.belrelia.sdk.tickets.ui.order

/** Called when the selected tab index changes; forwards the index to [onTabChanged]. */
internal class OrderDetailsTabChanged(
    private val onTabChanged: (Int) -> Unit,
) {
    /**
     * This is suspend so it can be called from a coroutine, though the forward itself never
     * suspends.
     */
    suspend operator fun invoke(page: Int) = onTabChanged(page)
}
