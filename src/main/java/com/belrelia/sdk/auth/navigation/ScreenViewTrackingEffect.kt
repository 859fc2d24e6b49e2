/*
 * Reports one screen view under the given, possibly null, name per invocation; the scope argument
 * goes unused.
 */
package com.belrelia.sdk.auth.navigation

import com.belrelia.sdk.analytics.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope

internal class ScreenViewTrackingEffect(
    private val analytics: AnalyticsTracker,
    private val screenName: String?,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        analytics.trackScreenView(screenName)
    }
}
