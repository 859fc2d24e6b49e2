package com.belrelia.sdk.auth.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/** Registers no deep links. */
object EmptyDeepLinkBuilderB : (NavDeepLinkDslBuilder) -> Unit {
    /**
     * Empty body: this route registers no deep links.
     */
    override fun invoke(builder: NavDeepLinkDslBuilder) {}
}
