package com.belrelia.sdk.account.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/**
 * Implements the builder function type, so it fits where a deep-link block is expected.
 */
public object AppSettingsDeepLinks : (NavDeepLinkDslBuilder) -> Unit {

    // No deep links are registered for the app settings screen.
    override fun invoke(navigation: NavDeepLinkDslBuilder) {
    }
}
