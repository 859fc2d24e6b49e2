/*
 * Records a screen view named after the AuthEntry route class's simple name.
 */
package com.belrelia.sdk.auth.navigation

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.auth.AXSAuthUI

suspend fun AnalyticsTracker.authAnalyticsEffect() {
    trackScreenView(AXSAuthUI.AuthEntry::class.simpleName)
}
