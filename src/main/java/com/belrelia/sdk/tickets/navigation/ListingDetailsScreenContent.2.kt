/*
 * Composes the listing-details destination: it resolves a system UI state from the current color
 * scheme, applies it and reports a screen view through launched effects, then decodes the back
 * stack entry into its typed route for the supplied content.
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
 * Renders the listing details destination: applies chrome, emits a screen view, then hands the
 * typed [AXSTicketsUI.SellUI.ListingDetails] route to [content].
 */
internal class ListingDetailsScreenContent(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSTicketsUI.SellUI.ListingDetails) -> Unit,
) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val colors = MaterialTheme.colorScheme
        // When the supplied lambda returns null, the SDK default state for the same colors is
        // used.
        val systemUiStateResolved = systemUiState(colors) ?: AxsAppDefaults.systemUiState(colors)
        val systemUI = LocalSystemUI.current
        val koinScope = currentKoinScope()
        // The tracker is rebuilt only when the Koin scope changes, and get() resolves its
        // analytics tracker from that scope.
        val analytics = remember(koinScope) { ListingDetailsScreenTracker(koinScope.get()) }
        // Keyed on Unit, this runs once when the destination enters composition and not on
        // recomposition.
        LaunchedEffect(Unit) { SystemUiStateEffect(systemUI, systemUiStateResolved)() }
        LaunchedEffect(Unit) { analytics() }
        content(entry.toRoute<AXSTicketsUI.SellUI.ListingDetails>())
    }
}
