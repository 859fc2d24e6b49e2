/*
 * Supplies the navigation destination content for the auth landing route. It resolves a system UI
 * state from the current color scheme. It applies that state and logs a screen view once, when the
 * destination enters composition. It then decodes the back stack entry's route and passes it to
 * the supplied content.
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

/**
 * Final content Lambda
 */
internal class AuthLandingContent(
    private val systemUiState: ((ColorScheme) -> SystemUiState?),
    private val content: (@Composable ((AXSAuthLegacyUI.AuthLanding) -> Unit))
) : (@Composable ((
    AnimatedContentScope,
    NavBackStackEntry,
) -> Unit)) {

    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        val colorScheme = MaterialTheme.colorScheme

        // Falls back to the app's default system UI state when the screen provides none
        val systemUiStateResolved = systemUiState.invoke(colorScheme)
            ?: AxsAppDefaults.systemUiState(colorScheme)

        val systemUIProvider = LocalSystemUI.current

        val tracker: AnalyticsTracker = koinInject()

        // Keyed on Unit, so it runs once per entry into composition; a later change of color
        // scheme does not reapply the state.
        LaunchedEffect(Unit) {
            setSystemUiState(systemUIProvider, systemUiStateResolved)
        }

        LaunchedEffect(Unit) {
            trackAuthLandingScreen(tracker)
        }

        // toRoute decodes the entry's arguments into an AuthLanding value.
        content.invoke(entry.toRoute())
    }
}
