/*
 * Deep-link builder that adds nothing, leaving a destination with no deep links.
 */
package com.belrelia.sdk.auth.navigation

import androidx.navigation.NavDeepLinkDslBuilder

internal object NoDeepLinks : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(builder: NavDeepLinkDslBuilder) = Unit
}
