/*
 * Renders the upcoming-event destination by resolving system UI colors, pushing them to the shared
 * system UI holder once and logging one screen view. It then passes the route decoded from the
 * back stack entry to the injected content.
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

class UpcomingEventContent internal constructor(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSTicketsUI.UpcomingEvent) -> Unit,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // A null from the injected resolver, such as NoSystemUiOverride's, falls back to app
        // defaults.
        val resolved = systemUiState(MaterialTheme.colorScheme)
            ?: AxsAppDefaults.systemUiState(MaterialTheme.colorScheme)
        val systemUi = LocalSystemUI.current
        val scope = currentKoinScope()
        // Remembered per Koin scope, so the tracker is looked up again only when the scope
        // changes.
        val tracker = remember(scope) { scope.get<AnalyticsTracker>() }
        LaunchedEffect(Unit) { systemUi.setState(SystemUiStateReplacement(resolved)) }
        LaunchedEffect(Unit) { tracker.trackScreenView(AXSTicketsUI.UpcomingEvent::class.simpleName) }
        content(entry.toRoute())
    }
}
