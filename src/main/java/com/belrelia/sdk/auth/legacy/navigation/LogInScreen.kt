/*
 * Draws the log-in navigation destination. It picks a system UI state from the current color
 * scheme and falls back to app defaults when the supplied function gives null. On entry it applies
 * that state and records a screen view, then decodes the back stack entry into an
 * AXSAuthLegacyUI.LogIn route for the content composable.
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
import com.belrelia.sdk.ui.providers.LocalSystemUI

import org.koin.compose.koinInject

internal class LogInScreen(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSAuthLegacyUI.LogIn) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        contentScope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        val scheme = MaterialTheme.colorScheme
        // A null from systemUiState means the caller has no override for this color scheme.
        val state = systemUiState(scheme) ?: AxsAppDefaults.systemUiState(scheme)
        val systemUiProvider = LocalSystemUI.current
        val tracker = koinInject<AnalyticsTracker>()
        // Apply the resolved system UI state once the screen is shown
        LaunchedEffect(Unit) {
            systemUiProvider.setState {
                state
            }
        }

        // Track the view
        LaunchedEffect(Unit) {
            tracker.trackScreenView(AXSAuthLegacyUI.LogIn::class.simpleName)
        }
        // The route type is inferred from content's parameter, so the entry must carry LogIn
        // arguments.
        content(entry.toRoute())
    }
}
