/*
 * Records a screen view for the About route with the analytics tracker each time it is invoked.
 */
package com.belrelia.sdk.account.navigation

import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.analytics.AnalyticsTracker

import kotlinx.coroutines.CoroutineScope

internal class AboutScreenViewTracking(
    private val analytics: AnalyticsTracker,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The screen name comes from the About route class's simple name, so it follows any rename
        // of that class.
        analytics.trackScreenView(AXSAccountUI.About::class.simpleName)
    }

}
