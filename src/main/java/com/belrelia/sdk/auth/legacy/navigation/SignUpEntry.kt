/*
 * Registers the sign-up destination in a type-safe navigation graph. When the entry is composed,
 * it resolves a system UI state from the current color scheme, pushes it to the shared system UI
 * holder, reports a screen view, then renders the caller's content with the decoded route. Both
 * effects are keyed on Unit, so they run once per entry composition.
 */
package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.LocalSystemUI
import org.koin.compose.koinInject

/**
 * Registers the sign-up destination: applies its system UI state, reports the screen view and
 * renders [content] with the decoded route.
 */
internal fun NavGraphBuilder.SignUpEntry(
    systemUiState: ColorScheme.() -> SystemUiState?,
    content: @Composable (route: AXSAuthLegacyUI.SignUp) -> Unit,
) {
    composable<AXSAuthLegacyUI.SignUp> { entry: NavBackStackEntry ->
        val materialTheme: ColorScheme = MaterialTheme.colorScheme
        // A null from the caller's lambda falls back to the app default for the same color scheme.
        val configState: SystemUiState = systemUiState.invoke(materialTheme) ?: AxsAppDefaults.systemUiState(materialTheme)
        val systemUI = LocalSystemUI.current
        val tracker = koinInject<AnalyticsTracker>()

        // Set system UI configuration for this screen
        LaunchedEffect(Unit) {
            // The resolved state replaces the current one outright and does not merge with it.
            systemUI.setState(configState.SetSystemUiState())
        }
        // Track screen view
        LaunchedEffect(Unit) {
            tracker.trackScreenView(AXSAuthLegacyUI.SignUp::class.simpleName)
        }

        // toRoute rebuilds the SignUp route object from this entry's navigation arguments.
        content(
            entry.toRoute<AXSAuthLegacyUI.SignUp>(),
        )
    }
}
