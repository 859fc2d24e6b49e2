/*
 * Renders the order-history destination inside animated navigation by taking the caller's system
 * UI state, or the app default for the current color scheme, applying it and logging a screen view
 * once on entry, then passing the decoded route to the content lambda.
 */
package com.belrelia.sdk.account.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.LocalSystemUI
import org.koin.compose.koinInject

/**
 * Animated composable for [AXSAccountUI.OrderHistory].
 * Applies the system UI state and records a screen-view on entry.
 */
internal class OrderHistoryScreen(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSAccountUI.OrderHistory) -> Unit,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val scheme = MaterialTheme.colorScheme
        // A null from the caller's lambda selects the app default.
        val resolvedState = systemUiState(scheme) ?: AxsAppDefaults.systemUiState(scheme)
        val systemUI = LocalSystemUI.current
        // Keyed on Unit, so this runs once per entry into composition, and a later theme change is
        // not re-applied.
        LaunchedEffect(Unit) { systemUI.setState { resolvedState } }
        val analyticsTracker: AnalyticsTracker = koinInject()
        LaunchedEffect(Unit) {
            analyticsTracker.trackScreenView(AXSAccountUI.OrderHistory::class.simpleName)
        }
        // Decodes the back stack entry's arguments into the route object.
        content(backStackEntry.toRoute<AXSAccountUI.OrderHistory>())
    }
}
