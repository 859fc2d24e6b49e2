/*
 * A second deep link configuration step that leaves the builder unchanged and adds no deep links.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.navigation.NavDeepLinkDslBuilder

private object NoOpDeepLinkBuilderAlt : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(builder: NavDeepLinkDslBuilder) {}
}
