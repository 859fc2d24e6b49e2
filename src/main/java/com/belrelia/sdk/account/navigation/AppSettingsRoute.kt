/*
 * Renders the app settings destination. It resolves a system UI state from the current Material
 * color scheme, applies it and records a screen view, then decodes the typed route from the back
 * stack entry and runs content on it.
 */
package com.belrelia.sdk.account.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.localSystemUI
import org.koin.compose.currentKoinScope

internal class AppSettingsRoute(
    private val systemUiState: ColorScheme.() -> SystemUiState?,
    private val content: @Composable AXSAccountUI.AppSettings.() -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val colorScheme = MaterialTheme.colorScheme
        // If systemUiState returns null for this scheme, the SDK default state for the same scheme
        // is used.
        val systemUiStateResolved = colorScheme.systemUiState()
            ?: AxsAppDefaults.systemUiState(colorScheme)
        val systemUI = localSystemUI.current
        val scope = currentKoinScope()
        // Remembered per Koin scope, so the tracker is fetched again only when the scope changes.
        val analyticsTracker = remember(scope) { scope.get<AnalyticsTracker>() }

        // Keyed on Unit, so the state captured at first composition is applied once, and a later
        // color scheme change does not reapply it.
        LaunchedEffect(Unit) {
            systemUI.setState { systemUiStateResolved }
        }
        LaunchedEffect(Unit) {
            analyticsTracker.trackScreenView(AXSAccountUI.AppSettings::class.simpleName)
        }

        backStackEntry.toRoute<AXSAccountUI.AppSettings>().content()
    }
}
