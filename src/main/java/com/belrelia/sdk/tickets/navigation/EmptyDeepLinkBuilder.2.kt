/*
 * Deep-link builder callback that leaves the builder untouched, adding no deep links.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.navigation.NavDeepLinkDslBuilder

data object EmptyDeepLinkBuilder : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(builder: NavDeepLinkDslBuilder) = Unit
}
