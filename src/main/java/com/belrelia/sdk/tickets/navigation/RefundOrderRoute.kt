/*
 * Renders the refund-order destination from a back-stack entry: it picks system UI colours from
 * the theme, applies them once, logs a screen view once, then decodes the typed route and hands it
 * to the supplied content.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.LocalSystemUI
import org.koin.compose.currentKoinScope

internal class RefundOrderRoute(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSTicketsUI.RefundOrder) -> Unit,
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val colorScheme = MaterialTheme.colorScheme
        // The injected lambda may return null for a colour scheme, in which case the app-wide
        // default state is used instead.
        val systemUI = systemUiState(colorScheme)
            ?: AxsAppDefaults.systemUiState(colorScheme)
        val sysUi = LocalSystemUI.current

        // Get AnalyticsTracker from the current Koin scope.
        val koinScope = currentKoinScope()
        // Keyed on the scope, so the tracker lookup reruns only if the Koin scope changes.
        val analytics = remember(koinScope) { koinScope.get<AnalyticsTracker>() }

        LaunchedEffect(Unit) {
            // Keyed on Unit, so later theme changes do not reapply the state while this entry
            // stays composed.
            sysUi.setState { systemUI }
        }

        // Screen-view tracking, fired once when the screen enters composition.
        LaunchedEffect(Unit) {
            analytics.trackScreenView(AXSTicketsUI.RefundOrder::class.simpleName)
        }

        val route: AXSTicketsUI.RefundOrder = entry.toRoute()
        content(route)
    }
}
