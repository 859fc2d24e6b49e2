/*
 * Renders the notifications-setup destination. It resolves system UI colours from the current
 * Material colour scheme and applies them once. It records one screen view with an analytics
 * tracker fetched from Koin. It then decodes the route from the back-stack entry and passes it to
 * content. The animation scope is not read.
 */
package com.belrelia.sdk.auth.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.localSystemUI
import org.koin.compose.currentKoinScope

internal class NotificationsSetupComposable(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSAuthUI.NotificationsSetup) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val colorScheme = MaterialTheme.colorScheme
        // A null from the injected resolver, as with NullSystemUiStateProvider, selects the app
        // defaults for the same scheme.
        val resolvedSystemUi = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)

        val systemUi = localSystemUI.current
        val koinScope = currentKoinScope()
        val analytics =
            remember(koinScope) {
                koinScope.get<AnalyticsTracker>()
            }

        val applyState =
            remember(systemUi, resolvedSystemUi) {
                SystemUiStateEffect(systemUi, resolvedSystemUi)
            }
        // Keyed on Unit, this runs once on entering composition and does not rerun when applyState
        // later changes.
        LaunchedEffect(Unit) { applyState(this) }
        val trackScreenView =
            remember(analytics) {
                ScreenViewTrackingEffect(analytics, AXSAuthUI.NotificationsSetup::class.simpleName)
            }
        // The reported name is the route class's simple name, which Kotlin types as nullable.
        LaunchedEffect(Unit) { trackScreenView(this) }

        content(entry.toRoute<AXSAuthUI.NotificationsSetup>())
    }
}
