/*
 * Builds the body of a navigation destination that sets the system UI state and logs a screen
 * view, then renders content with the route decoded from the back stack entry. The caller's
 * provider picks the state; when it returns null, the app default for the current color scheme is
 * used.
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

// Composable destination for the sell route: applies system UI state, tracks the screen view
// and renders the content with the decoded route.
internal fun sellScreenDestination(
    systemUiState: (ColorScheme) -> SystemUiState?,
    content: @Composable (AXSTicketsUI.SellUI.Sell) -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val colorScheme = MaterialTheme.colorScheme
    val systemUiStateResolved = systemUiState(colorScheme)
        ?: AxsAppDefaults.systemUiState(colorScheme)

    val systemUi = LocalSystemUI.current
    val analytics = koinInject<AnalyticsTracker>()

    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once on entry and a later color scheme change is not pushed
        // again.
        systemUi.setState { systemUiStateResolved }
    }

    LaunchedEffect(Unit) {
        // The tracked name is the route class's simple name, so renaming that class changes what
        // analytics records.
        analytics.trackScreenView(AXSTicketsUI.SellUI.Sell::class.simpleName)
    }

    content(it.toRoute<AXSTicketsUI.SellUI.Sell>())
}
