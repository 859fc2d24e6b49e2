package com.belrelia.sdk.auth.legacy.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/**
 * Stateless singleton that can be shared wherever a deep-link builder is required.
 */
internal object NoDeepLinks : (NavDeepLinkDslBuilder) -> Unit {
    // No deep links are registered for the screen
    override fun invoke(builder: NavDeepLinkDslBuilder) { }
}
