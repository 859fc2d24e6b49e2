package com.belrelia.sdk.account.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/**
 * Implements the builder function type, so it fits where a deep-link block is expected.
 */
public object HomeLocationDeepLinks : (NavDeepLinkDslBuilder) -> Unit {

    // No deep links are registered for the home location screen.
    override fun invoke(navigation: NavDeepLinkDslBuilder) {
    }
}
