package com.belrelia.sdk.account.navigation

import androidx.navigation.NavDeepLinkDslBuilder

private object EmptyDeepLinkConfig : (NavDeepLinkDslBuilder) -> Unit {
    /**
     * Configures nothing; the builder is left exactly as received.
     */
    override fun invoke(p1: NavDeepLinkDslBuilder) = Unit
}
