/*
 * Adds no deep links, so the builder is left unchanged.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.navigation.NavDeepLinkDslBuilder

object UpcomingEventDeepLinks {
    operator fun invoke(builder: NavDeepLinkDslBuilder) = Unit
}
