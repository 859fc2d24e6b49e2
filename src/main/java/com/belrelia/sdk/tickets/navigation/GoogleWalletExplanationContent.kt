/*
 * Resolves a system UI state from the theme colors, then starts two one-shot effects: one applies
 * that state to the system UI provider and one logs a screen view. It then decodes the typed route
 * from the back stack entry and passes it to the content lambda.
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
import org.koin.compose.koinInject

/**
 * Renders the Google Wallet explanation destination: applies its system UI state,
 * tracks the screen view and shows [content] with the route decoded from the back stack entry.
 */
internal class GoogleWalletExplanationContent(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSTicketsUI.GoogleWalletExplanation) -> Unit,
) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        val colorScheme = MaterialTheme.colorScheme
        // When the screen's mapper returns null, the app default for the same color scheme is used
        // instead, so a mapper that always returns null always yields the default.
        val resolvedSystemUi = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
        val systemUi = LocalSystemUI.current
        val analytics = koinInject<AnalyticsTracker>()
        val updater = remember(systemUi, resolvedSystemUi) { SystemUiStateEffect(systemUi, resolvedSystemUi) }
        // Keyed on Unit, so this runs once when the content enters composition; later
        // recompositions that build a new updater do not restart it.
        LaunchedEffect(Unit) { updater() }
        val tracker = remember(analytics) { ScreenTrackingEffect(analytics) }
        LaunchedEffect(Unit, tracker)
        val route = entry.toRoute<AXSTicketsUI.GoogleWalletExplanation>()
        content(route)
    }
}
