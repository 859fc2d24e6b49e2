/*
 * Deep-link callback for navigation destinations that leaves the given builder untouched.
 */
package com.belrelia.sdk.auth.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/** Registers no deep links. */
object EmptyDeepLinkBuilder : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(builder: NavDeepLinkDslBuilder) {}
}
