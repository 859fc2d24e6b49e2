/*
 * Renders the log-in destination. It gets a system UI state from the supplied function, or from
 * the app defaults when that function returns null. It pushes that state to the local system UI,
 * records one screen view, then passes the route decoded from the back-stack entry to the content
 * lambda.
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
import com.belrelia.sdk.ui.providers.localSystemUI

import org.koin.compose.koinInject

public class LogInScreen internal constructor(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSAuthUI.LogIn) -> Unit,
) {
    @Composable
    public fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val colorScheme = MaterialTheme.colorScheme
        // A null result here, as from NoSystemUiState, falls back to the defaults.
        val systemUiState = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
        val systemUi = localSystemUI.current
        val analyticsTracker: AnalyticsTracker = koinInject()

        // The Unit key runs each effect only when it first enters composition, so later color
        // scheme changes are not pushed again.
        LaunchedEffect(Unit) {
            systemUi.update(systemUiState)
        }

        LaunchedEffect(Unit) {
            analyticsTracker.trackScreenView(AXSAuthUI.LogIn::class.simpleName)
        }

        content(entry.toRoute())
    }
}
