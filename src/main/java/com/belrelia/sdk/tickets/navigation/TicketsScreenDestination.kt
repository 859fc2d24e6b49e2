/*
 * Renders one tickets navigation destination: it resolves a system UI state for the current theme,
 * hands it to the local system UI provider, logs a screen view, and then draws the content for the
 * route decoded from the back stack entry. Both effects are keyed on Unit, so each runs once when
 * the destination enters composition, not on every recomposition.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.localSystemUI

import org.koin.compose.koinInject

private class TicketsScreenDestination(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSTicketsUI.MobileId) -> Unit
) {

    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        val colorScheme = MaterialTheme.colorScheme
        // Falls back to the app's default system UI state when none is given
        val state = systemUiState(colorScheme)
            ?: AxsAppDefaults.systemUiState(colorScheme)
        val provider = localSystemUI.current
        val tracker: AnalyticsTracker = koinInject()
        // The lambda keeps the state from the first composition, so a later theme change does not
        // reach the provider.
        LaunchedEffect(Unit) {
            provider.setState { state }
        }
        LaunchedEffect(Unit) {
            tracker.trackScreenView(AXSTicketsUI.MobileId::class.simpleName)
        }
        // toRoute decodes the entry's arguments into a MobileId, so the entry must come from a
        // MobileId route.
        content(entry.toRoute())
    }
}
