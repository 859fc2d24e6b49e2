package com.belrelia.sdk.tickets.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/**
 * Passed where a deep-link builder block is required; adds nothing.
 */
internal object NoDeepLinks : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(builder: NavDeepLinkDslBuilder) {
        // Intentionally empty — no deep links for this screen
    }
}
