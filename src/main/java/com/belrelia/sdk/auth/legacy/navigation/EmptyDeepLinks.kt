/*
 * Deep-link builder block that adds nothing, leaving a destination without deep links.
 */
package com.belrelia.sdk.auth.legacy.navigation

import androidx.navigation.NavDeepLinkDslBuilder

internal object EmptyDeepLinks : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(builder: NavDeepLinkDslBuilder) = Unit
}
