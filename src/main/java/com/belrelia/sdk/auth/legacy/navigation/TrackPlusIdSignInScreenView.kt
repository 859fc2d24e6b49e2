package com.belrelia.sdk.auth.legacy.navigation

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI

/**
 * Tracks Plus ID Sign-In screen view event.
 * Called from LaunchedEffect in PlusIdSignInScreenWrapper.
 */
internal suspend fun trackPlusIdSignInScreenView(tracker: AnalyticsTracker) {
    // The route class's simple name is the screen name sent to analytics.
    tracker.trackScreenView(AXSAuthLegacyUI.PlusIdSignIn::class.simpleName)
}
