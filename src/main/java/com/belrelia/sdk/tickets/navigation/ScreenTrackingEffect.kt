/*
 * A coroutine effect that reports one screen view for the Google Wallet explanation destination
 * each time it is invoked.
 */
package com.belrelia.sdk.tickets.navigation

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.tickets.AXSTicketsUI
import kotlinx.coroutines.CoroutineScope

/**
 * Sends screen analytics for [AXSTicketsUI.GoogleWalletExplanation].
 */
internal class ScreenTrackingEffect(
    private val analytics: AnalyticsTracker,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The screen name sent is the class's simple name, "GoogleWalletExplanation".
        analytics.trackScreenView(AXSTicketsUI.GoogleWalletExplanation::class.simpleName)
    }
}
