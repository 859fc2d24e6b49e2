package com.belrelia.sdk.auth.legacy.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/**
 * Deep link configuration that adds nothing.
 */
internal object EmptyDeepLinkDsl : (NavDeepLinkDslBuilder) -> Unit {
    /**
     * Left empty, so the destination gets no deep link patterns.
     */
    override fun invoke(builder: NavDeepLinkDslBuilder) {}
}
