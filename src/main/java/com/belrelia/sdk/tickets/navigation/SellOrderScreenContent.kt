/*
 * Composes the sell-order destination: system UI state chosen from the color scheme is applied, a
 * screen view is reported once, and the entry's arguments are decoded into the typed route for the
 * supplied content.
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
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.LocalSystemUI
import org.koin.compose.currentKoinScope

/**
 * Renders the sell-order destination: applies chrome, emits a screen view, then hands the
 * typed [AXSTicketsUI.SellUI.SellOrder] route to [content].
 */
internal class SellOrderScreenContent(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSTicketsUI.SellUI.SellOrder) -> Unit,
) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val colors = MaterialTheme.colorScheme
        // Defaults from the SDK replace a null result for the same colors.
        val systemUiStateResolved = systemUiState(colors) ?: AxsAppDefaults.systemUiState(colors)
        val systemUI = LocalSystemUI.current
        val koinScope = currentKoinScope()
        // Kept across recompositions and recreated only for a different Koin scope, which supplies
        // the analytics tracker.
        val analytics = remember(koinScope) { SellOrderScreenTracker(koinScope.get()) }
        // Both effects are keyed on Unit, so each fires once per entry into composition.
        LaunchedEffect(Unit) { SystemUiStateEffect(systemUI, systemUiStateResolved)() }
        LaunchedEffect(Unit) { analytics() }
        content(entry.toRoute<AXSTicketsUI.SellUI.SellOrder>())
    }
}
