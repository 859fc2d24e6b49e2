/*
 * Deep-link builder callback whose invoke ignores the builder and just returns Unit.
 */
package com.belrelia.sdk.auth.legacy.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/** Default deep-link configuration: adds nothing. */
object DefaultDeepLinks : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(builder: NavDeepLinkDslBuilder) = Unit
}
