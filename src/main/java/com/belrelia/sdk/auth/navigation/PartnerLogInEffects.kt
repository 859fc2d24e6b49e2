/*
 * Two suspend helpers: one sets a SystemUIProvider to a fixed state, the other records a screen
 * view named after the PartnerLogIn route class.
 */
package com.belrelia.sdk.auth.navigation

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.SystemUIProvider

suspend fun applyPartnerLogInSystemUi(
    systemUI: SystemUIProvider,
    state: SystemUiState,
) {
    systemUI.setState { state }
}

suspend fun trackPartnerLogInScreen(analyticsTracker: AnalyticsTracker) {
    analyticsTracker.trackScreenView(AXSAuthUI.PartnerLogIn::class.simpleName)
}
