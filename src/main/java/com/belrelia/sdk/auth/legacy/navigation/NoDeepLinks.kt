package com.belrelia.sdk.auth.legacy.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/**
 * Default no-op deep-link builder — adds no deep links to the route.
 */
public object NoDeepLinks : (NavDeepLinkDslBuilder) -> Unit {
    /**
     * The builder is left unchanged, so the route gets no deep-link patterns.
     */
    override fun invoke(builder: NavDeepLinkDslBuilder) { }
}
