/*
 * Renders the auth entry navigation destination: it picks the system UI state for the current
 * color scheme, then starts two one-time effects that apply that state and record a screen view,
 * and finally decodes the back-stack entry into an AuthEntry route for the content lambda.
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
import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.LocalSystemUI
import org.koin.compose.koinInject

/**
 * systemUiState may return null for a color scheme so that the app default is used instead.
 */
class AuthScreenContent(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSAuthUI.AuthEntry) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        val colorScheme = MaterialTheme.colorScheme
        // Falls back to the app's default system UI state when none is given for this color scheme.
        val systemUiStateResolved =
            systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
        val systemUi = LocalSystemUI.current
        val analyticsTracker = koinInject<AnalyticsTracker>()
        // Keyed on Unit, so this runs only once while the destination stays composed, and a later
        // color scheme change does not apply the state again.
        LaunchedEffect(Unit) {
            systemUi.authSystemUiEffect(systemUiStateResolved = systemUiStateResolved)
        }
        LaunchedEffect(Unit) {
            analyticsTracker.authAnalyticsEffect()
        }
        content(it.toRoute<AXSAuthUI.AuthEntry>())
    }
}
