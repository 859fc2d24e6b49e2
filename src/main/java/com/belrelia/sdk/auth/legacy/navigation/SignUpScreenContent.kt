/*
 * Connects a navigation destination to the caller's sign-up UI. It resolves system UI state the
 * same way as the login entry: the caller's value first, then the default for the current color
 * scheme. That state is applied in a Unit-keyed effect, and a screen view is logged in another.
 * Each effect runs once each time the destination enters composition, while the SignUpEntry route
 * is decoded and passed to content on every recomposition.
 */
package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.localSystemUI
import org.koin.compose.koinInject

/**
 * Composable content for [AXSAuthLegacyUI.SignUpEntry].
 *
 * On enter, applies the system UI state via [localSystemUI] and tracks the screen view.
 * If [systemUiState] returns null, falls back to [AxsAppDefaults.systemUiState].
 */
internal class SignUpScreenContent(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSAuthLegacyUI.SignUpEntry) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val colorScheme = MaterialTheme.colorScheme
        val effectiveSystemUiState = systemUiState(colorScheme)
            ?: AxsAppDefaults.systemUiState(colorScheme)
        val systemUi = localSystemUI.current
        val tracker = koinInject<AnalyticsTracker>()
        LaunchedEffect(Unit) {
            // Because the effect is keyed on Unit, this lambda returns the state captured on the
            // first composition.
            systemUi.setState { effectiveSystemUiState }
        }
        LaunchedEffect(Unit) {
            tracker.trackScreenView(AXSAuthLegacyUI.SignUpEntry::class.simpleName)
        }
        // The SignUpEntry type comes from content's declared parameter.
        content(entry.toRoute())
    }
}
