/*
 * Shows the event series details route from a navigation back-stack entry. It resolves a system UI
 * state from the current Material color scheme, pushes it to LocalSystemUI, records a screen view
 * through the Koin scope's AnalyticsTracker, then passes the decoded route to the content lambda.
 */
package com.belrelia.sdk.events.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.events.AXSEventsUI
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.LocalSystemUI
import org.koin.compose.currentKoinScope

internal class EventSeriesDetailsDestination(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSEventsUI.EventSeriesDetails) -> Unit
) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        val colorScheme = MaterialTheme.colorScheme
        // When the supplied function returns null, as NoSystemUiState does, the app defaults for
        // the same scheme are used.
        val systemUiStateResolved = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
        val systemUiStateProvider = LocalSystemUI.current
        val scope = currentKoinScope()
        // Keyed on the scope, so the tracker is looked up again only when the Koin scope changes.
        val tracker = remember(scope) { scope.get<AnalyticsTracker>() }
        // Keyed on Unit, each effect runs once when the destination enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            systemUiStateProvider.setState { systemUiStateResolved }
        }
        LaunchedEffect(Unit) {
            tracker.trackScreenView(
                AXSEventsUI.EventSeriesDetails::class.simpleName
            )
        }
        content(it.toRoute<AXSEventsUI.EventSeriesDetails>())
    }
}
