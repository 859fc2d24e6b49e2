package com.belrelia.sdk.auth.legacy.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/** Empty deep link configuration for auth entries. */
internal object NoDeepLinks : NavDeepLinkDslBuilder.() -> Unit {
    /**
     * Adds nothing, so entries using this expose no deep links.
     */
    override fun invoke(builder: NavDeepLinkDslBuilder) {}
}
