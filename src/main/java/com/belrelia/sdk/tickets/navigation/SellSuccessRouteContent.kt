/*
 * Renders the SellSuccess destination. It resolves a system UI state from the current color
 * scheme, pushes it to the ambient SystemUIProvider and logs one screen view. It then decodes the
 * typed route from the back stack entry and hands it to the supplied content.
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

private class SellSuccessRouteContent(
    private val systemUiState: ColorScheme.() -> SystemUiState?, private val content: @Composable (AXSTicketsUI.SellUI.SellSuccess) -> Unit) :
    @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The caller's lambda wins; when it returns null, the app default for the same color
        // scheme is used.
        val systemUiStateResolved = MaterialTheme.colorScheme.let {
            systemUiState(it) ?: AxsAppDefaults.systemUiState(it)
        }
        val systemUIProvider = localSystemUI.current
        val tracker = koinInject<AnalyticsTracker>()
        // Both effects are keyed on Unit, so each runs once when the entry enters composition; a
        // later color scheme change is not re-applied.
        LaunchedEffect(Unit) { systemUIProvider.setState { systemUiStateResolved } }
        LaunchedEffect(Unit) { tracker.trackScreenView(AXSTicketsUI.SellUI.SellSuccess::class.simpleName) }
        // toRoute rebuilds the SellSuccess route object from the entry's arguments.
        content(entry.toRoute<AXSTicketsUI.SellUI.SellSuccess>())
    }

}
