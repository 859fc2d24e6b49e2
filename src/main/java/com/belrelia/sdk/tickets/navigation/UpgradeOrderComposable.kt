/*
 * Destination content for the upgrade-order route: it picks a system UI state from the theme
 * colors, applies it and logs a screen view when the destination enters composition, then renders
 * the supplied content with the decoded route.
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
import com.belrelia.sdk.ui.providers.LocalSystemUI
import org.koin.compose.koinInject

class UpgradeOrderComposable(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSTicketsUI.UpgradeOrder) -> Unit,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        val colorScheme = MaterialTheme.colorScheme
        // A null from the supplied resolver, as ColorSchemeToNull always returns, falls back to
        // the app default for the same color scheme.
        val axsSystemUi = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
        val systemUiProvider = LocalSystemUI.current
        val tracker = koinInject<AnalyticsTracker>()

        // Keyed on Unit, so this runs once per entry into composition with the first resolved
        // state, not again when recomposition changes the colors.
        LaunchedEffect(Unit) {
            systemUiProvider.setState { axsSystemUi }
        }
        LaunchedEffect(Unit) {
            tracker.trackScreenView(AXSTicketsUI.UpgradeOrder::class.simpleName)
        }

        content(it.toRoute())
    }
}
