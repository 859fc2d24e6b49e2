/*
 * Deep-link builder callback that adds no patterns to a destination.
 */
package com.belrelia.sdk.account.navigation

import androidx.navigation.NavDeepLinkDslBuilder

object EmptyDeepLinkConfig : Function1<NavDeepLinkDslBuilder, Unit> {
    override fun invoke(builder: NavDeepLinkDslBuilder) {}
}
