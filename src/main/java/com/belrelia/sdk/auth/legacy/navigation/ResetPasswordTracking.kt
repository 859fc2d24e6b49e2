package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI

/**
 * Tracks a screen view for the Reset Password destination when it enters composition.
 *
 * @property analytics Tracker used to record the screen view
 */
internal class ResetPasswordTracking(private val analytics: AnalyticsTracker) {
    @Composable
    operator fun invoke() {
        // Keyed on Unit, so this runs once per entry into composition; leaving and returning
        // records another view.
        LaunchedEffect(Unit) {
            analytics.trackScreenView(AXSAuthLegacyUI.ResetPassword::class.simpleName)
        }
    }
}
