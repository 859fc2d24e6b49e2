package com.belrelia.sdk.events.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/**
 * No-op builder: applying it leaves the deep link unconfigured.
 */
internal object EmptyDeepLinkBuilder : NavDeepLinkDslBuilder.() -> Unit {
    override fun invoke(builder: NavDeepLinkDslBuilder) {
        // Do nothing
    }
}
