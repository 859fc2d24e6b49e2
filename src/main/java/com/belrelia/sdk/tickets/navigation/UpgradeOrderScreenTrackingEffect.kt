/*
 * A coroutine effect that reports a screen view named after the route class's simple name,
 * "UpgradeOrder", each time it is invoked.
 */
package com.belrelia.sdk.tickets.navigation

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.tickets.AXSTicketsUI
import kotlinx.coroutines.CoroutineScope

private class UpgradeOrderScreenTrackingEffect(
    private val analytics: AnalyticsTracker,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        analytics.trackScreenView(AXSTicketsUI.UpgradeOrder::class.simpleName)
    }
}
