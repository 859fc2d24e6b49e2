/*
 * Builds the composable body for the DonateOrder destination from two injected functions: one maps
 * the current color scheme to system bar state, the other renders the decoded route.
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

/**
 * Hosts the DonateOrder destination: applies the system UI state, reports the
 * screen view and renders the supplied content with the decoded route.
 */
internal class DonateOrderScreenContent(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSTicketsUI.DonateOrder) -> Unit,
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val colorScheme = MaterialTheme.colorScheme
        // If the injected function returns null, the app defaults for the same color scheme are
        // used.
        val computedState = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
        val systemUI = localSystemUI.current
        val tracker = koinInject<AnalyticsTracker>()

        // Keyed on Unit, so this runs once when the entry enters composition; a later theme change
        // recomputes computedState but does not apply it again.
        LaunchedEffect(Unit) { systemUI.setState { computedState } }
        LaunchedEffect(Unit) { tracker.trackScreenView(AXSTicketsUI.DonateOrder::class.simpleName) }

        // toRoute rebuilds the DonateOrder instance from the entry's stored arguments on each
        // recomposition.
        content(backStackEntry.toRoute<AXSTicketsUI.DonateOrder>())
    }
}
