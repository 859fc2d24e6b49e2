/*
 * Sets up the venue details screen when its navigation entry is shown. It takes the system UI
 * state and analytics tracker from the current composition, applies that state and records a
 * screen view once on entry, then decodes the route and passes it to the content.
 */
package com.belrelia.sdk.events.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.events.AXSEventsUI
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.LocalSystemUI

import androidx.compose.runtime.LaunchedEffect

import org.koin.compose.currentKoinScope

/**
 * Navigation entry for the [AXSEventsUI.VenueDetails] route.
 *
 * Applies the system UI state (falling back to [AxsAppDefaults] when [systemUiState]
 * returns `null`), tracks the screen view and renders [content] with the decoded route.
 */
internal class VenueDetailsNavEntry(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (Any) -> Unit,
) {
    @Composable
    operator fun invoke(
        contentScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val colorScheme = MaterialTheme.colorScheme
        val defaults = systemUiState.invoke(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
        val systemUIProvider = LocalSystemUI.current
        val scope = currentKoinScope()
        // Keyed on the Koin scope, so the tracker is looked up again only when the scope changes.
        val analyticsTracker = remember(scope) { scope.get<AnalyticsTracker>() }

        // Keyed on Unit, so this runs once per entry into composition, using the defaults from the
        // first composition.
        LaunchedEffect(Unit) { systemUIProvider.setState { defaults } }

        LaunchedEffect(Unit) {
            analyticsTracker.trackScreenView(AXSEventsUI.VenueDetails::class.simpleName)
        }

        // The decoded route reaches content typed only as Any.
        content(entry.toRoute<AXSEventsUI.VenueDetails>())
    }
}
