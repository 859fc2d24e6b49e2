/*
 * Sets up the payout-methods navigation destination. Each time it is invoked for a back stack
 * entry, it applies a system UI state, tracks the screen once, and renders the caller's content
 * with the decoded PayoutMethods route. A null result from systemUiState falls back to the
 * app-wide default.
 */
package com.belrelia.sdk.payments.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.payments.AXSPaymentsUI
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.localSystemUI
import org.koin.compose.koinInject

public class PayoutMethodsComposable(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSPaymentsUI.PayoutMethods) -> Unit,
) {
    @Composable
    public operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        val colorScheme = MaterialTheme.colorScheme

        // Evaluated on each recomposition, but only the value captured when the effect below first
        // launches is applied.
        val defaultState = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
        val systemUI = localSystemUI.current

        val tracker = koinInject<AnalyticsTracker>()

        // Keyed on Unit, so the update runs once per entry into composition, not on recomposition.
        LaunchedEffect(Unit) {
            systemUI.update(defaultState)
        }

        // A separate Unit-keyed effect, so the screen view is reported once per entry into
        // composition.
        LaunchedEffect(Unit) {
            tracker.trackScreen(AXSPaymentsUI.PayoutMethods::class)
        }

        // Arguments from the back stack entry are decoded into the typed route before content sees
        // them.
        content(it.toRoute<AXSPaymentsUI.PayoutMethods>())
    }
}
