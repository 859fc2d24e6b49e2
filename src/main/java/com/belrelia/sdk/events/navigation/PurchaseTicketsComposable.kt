/*
 * Builds the purchase-tickets screen: it picks a system UI state from the colour scheme, applies
 * it and logs the view in one-shot effects, then passes the typed route to content.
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

/**
 * Hosts the purchase-tickets destination: applies the system UI state (falling back to
 * the app defaults), tracks the screen view and renders [content] with the decoded route.
 */
@Composable
@Suppress("FunctionName")
internal fun AnimatedContentScope.PurchaseTicketsComposable(
    entry: NavBackStackEntry,
    systemUiState: (ColorScheme) -> SystemUiState?,
    content: @Composable (AXSEventsUI.PurchaseTickets) -> Unit,
) {
    val colorScheme = MaterialTheme.colorScheme
    // When the caller's lambda returns null, the app defaults for the same colour scheme are used
    // instead.
    val resolvedState =
        systemUiState(colorScheme)
            ?: AxsAppDefaults.systemUiState(colorScheme)

    val systemUiProvider = LocalSystemUI.current
    val analytics = koinInject<AnalyticsTracker>()
    // The effect is keyed on Unit, so a later colour-scheme change does not resend the state while
    // this entry stays composed.
    LaunchedEffect(Unit) { syncSystemUiState(systemUiProvider, resolvedState) }
    LaunchedEffect(Unit) { trackPurchaseTicketsScreen(analytics) }

    content(entry.toRoute<AXSEventsUI.PurchaseTickets>())
}
