/*
 * Records a screen view for the auth landing screen, named by the AuthLanding class's simple name.
 */
package com.belrelia.sdk.auth.legacy.navigation

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI

internal suspend fun trackAuthLandingScreen(
    tracker: AnalyticsTracker,
) {
    tracker.trackScreenView(
        AXSAuthLegacyUI.AuthLanding::class.simpleName,
    )
}
