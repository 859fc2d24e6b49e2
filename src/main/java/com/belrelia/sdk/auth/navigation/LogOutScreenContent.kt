/*
 * Frames the log-out destination. It picks system UI colours, applies them and records a screen
 * view once on entry, then decodes the LogOut route and passes it to content.
 */
package com.belrelia.sdk.auth.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.ui.AXSUI
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.SystemUIProvider
import com.belrelia.sdk.ui.providers.localSystemUI

import org.koin.compose.koinInject

/**
 * Composable frame for [AXSUI.LogOut]: applies the [SystemUiState], tracks the screen view and
 * delegates to [content] with the route.
 */
internal class LogOutScreenContent(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (log: AXSUI.LogOut) -> Unit,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val colorScheme = MaterialTheme.colorScheme
        // Falls back to AxsAppDefaults when the supplied lambda returns null for this colour
        // scheme.
        val state = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
        val systemUi: SystemUIProvider = localSystemUI.current
        // The tracker is injected from the current Koin scope during composition.
        val screenView = koinInject<AnalyticsTracker>()

        // Both effects are keyed on Unit, so each runs once per entry into composition and is not
        // restarted by later colour changes.
        LaunchedEffect(Unit) {
            systemUi.setState { state }
        }

        LaunchedEffect(Unit) {
            screenView.trackScreenView(AXSUI.LogOut::class.simpleName)
        }

        content(entry.toRoute<AXSUI.LogOut>())
    }
}
