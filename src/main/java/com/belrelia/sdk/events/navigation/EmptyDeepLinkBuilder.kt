package com.belrelia.sdk.events.navigation

import androidx.navigation.NavDeepLinkDslBuilder

internal object EmptyDeepLinkBuilder : (NavDeepLinkDslBuilder) -> Unit {

    /**
     * Leaves the builder untouched, so no deep link pattern is configured.
     */
    override fun invoke(builder: NavDeepLinkDslBuilder) = Unit
}
