package com.belrelia.sdk.auth.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/** Empty deep-link block for the log-out screen. */
object LogOutDeepLinksNone : (NavDeepLinkDslBuilder) -> Unit {
    /**
     * Registers no deep links, so this destination can only be opened by in-app navigation.
     */
    override fun invoke(deepLinks: NavDeepLinkDslBuilder) {
        // no-op
    }
}
