/*
 * Provides the navigation destination for event details. On entry it applies a system-bar state
 * derived from the current color scheme and logs one screen view. It then decodes the EventDetails
 * route from the back stack entry and passes it to the supplied content.
 */
package com.belrelia.sdk.events.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.events.AXSEventsUI
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.LocalSystemUI

import org.koin.compose.koinInject

internal class EventDetailsComposable(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSEventsUI.EventDetails) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) = with(receiver = scope) {
        val colorScheme = MaterialTheme.colorScheme
        // When the caller's mapping yields null, AxsAppDefaults supplies the state for the same
        // color scheme.
        val scheme = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
        val systemUI = LocalSystemUI.current
        val tracker = koinInject<AnalyticsTracker>() // Inject the tracker
        // Sync system bars when event details enters
        LaunchedEffect(Unit) {
            systemUI.setState { scheme }
        }
        // Track the screen view
        LaunchedEffect(Unit) {
            // Sends the route class's simple name, for example EventDetails, and because of the
            // Unit key it is not resent on recomposition.
            tracker.trackScreenView(AXSEventsUI.EventDetails::class.simpleName)
        }
        // toRoute decodes the entry's arguments back into the typed route given when navigating to
        // this destination.
        val eventObj: AXSEventsUI.EventDetails = backStackEntry.toRoute()
        content(eventObj)
    }
}
