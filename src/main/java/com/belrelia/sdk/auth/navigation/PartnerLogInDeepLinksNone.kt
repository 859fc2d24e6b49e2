package com.belrelia.sdk.auth.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/** Empty deep-link block for the partner log-in screen. */
object PartnerLogInDeepLinksNone : (NavDeepLinkDslBuilder) -> Unit {
    /**
     * Registers no deep links for the partner log-in destination.
     */
    override fun invoke(deepLinks: NavDeepLinkDslBuilder) {
        // no-op
    }
}
