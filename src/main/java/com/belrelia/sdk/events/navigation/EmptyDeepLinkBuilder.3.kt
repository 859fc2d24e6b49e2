package com.belrelia.sdk.events.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/** Default no-op deep-link builder. */
internal object EmptyDeepLinkBuilder : NavDeepLinkDslBuilder.() -> Unit {
    /**
     * Adds nothing, so routes using this default get no deep links.
     */
    override fun invoke(builder: NavDeepLinkDslBuilder) {}
}
