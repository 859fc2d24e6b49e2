/*
 * Supplies a deep-link builder function that adds nothing to the NavDeepLinkDslBuilder it
 * receives.
 */
package com.belrelia.sdk.events.navigation

import androidx.navigation.NavDeepLinkDslBuilder

internal object EmptyDeepLinkBuilder : (NavDeepLinkDslBuilder) -> Unit {

    override fun invoke(builder: NavDeepLinkDslBuilder) = Unit
}
