package com.belrelia.sdk.events.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/** Deep-link configuration for the purchase-tickets destination; it adds none. */
internal object PurchaseTicketsDeepLinks : (NavDeepLinkDslBuilder) -> Unit {
    /**
     * Registers no URI patterns, actions or MIME types on builder.
     */
    override fun invoke(builder: NavDeepLinkDslBuilder) {
        // Intentionally empty.
    }
}
