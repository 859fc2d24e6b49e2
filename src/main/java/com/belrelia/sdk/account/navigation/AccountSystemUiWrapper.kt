/*
 * Connects a navigation destination to its content: given the animation scope and back-stack
 * entry, it works out a system UI state, applies it, records a screen view, then decodes the entry
 * into a LocationSettings route for content. The state comes from the injected selector called
 * with the current Material color scheme. When the selector returns null, the AxsAppDefaults state
 * for that scheme is used instead. Both side effects are keyed on Unit, so each runs once while
 * the destination stays in composition, not on every recomposition.
 */
package com.belrelia.sdk.account.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.LocalSystemUI
import org.koin.compose.currentKoinScope
import org.koin.core.scope.Scope

/**
 * Wrapper that sets system UI state, tracks the screen view and calls the actual content composable.
 */
class AccountSystemUiWrapper(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSAccountUI.LocationSettings) -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(animatedScope: AnimatedContentScope, it: NavBackStackEntry) {
        val colorScheme = MaterialTheme.colorScheme
        // With NullColorSchemeSelector as the selector, this always takes the AxsAppDefaults
        // branch.
        val resolvedState = systemUiState(colorScheme)
            ?: AxsAppDefaults.systemUiState(colorScheme)

        val systemUIProvider = LocalSystemUI.current
        val localScope: Scope = currentKoinScope()
        // Keyed on the Koin scope, so the tracker is looked up again only when that scope instance
        // changes.
        val analyticsTracker = remember(localScope) { localScope.get<AnalyticsTracker>() }

        // Update system UI state on navigation
        LaunchedEffect(Unit) {
            // The update ignores whatever state the provider holds and swaps in resolvedState
            // whole, using the value captured when the effect launched.
            systemUIProvider.setState(ResolvedSystemUiStateUpdate(resolvedState))
        }

        // Track screen view
        LaunchedEffect(Unit) {
            // The screen name is always the LocationSettings class name, whatever route the entry
            // carries.
            analyticsTracker.trackScreenView(AXSAccountUI.LocationSettings::class.simpleName)
        }

        // Extract route parameters and call content
        val routeParams = it.toRoute<AXSAccountUI.LocationSettings>()
        // toRoute throws if the entry's arguments cannot be decoded as LocationSettings.
        content(routeParams)
    }
}
