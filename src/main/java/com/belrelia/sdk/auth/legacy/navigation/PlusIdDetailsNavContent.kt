/*
 * Hosts the plus ID details destination. When it enters composition, it pushes a system UI state
 * to the shared system UI holder and reports a screen view. It then renders the caller's content
 * with the route decoded from the back stack entry. The state comes from the injected selector,
 * which reads the current Material color scheme.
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

internal class PlusIdDetailsNavContent(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSAuthLegacyUI.PlusIdDetails) -> Unit,
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        val colorScheme: ColorScheme = MaterialTheme.colorScheme
        // Falls back to the app's default system UI state when the screen provides none
        val state = systemUiState(
            colorScheme
        ) ?: AxsAppDefaults.systemUiState(colorScheme)
        val systemUI = LocalSystemUI.current
        val analyticsTracker = koinInject<AnalyticsTracker>()
        // Keyed on Unit, so the state is sent only once when this destination enters composition,
        // and a later color scheme change does not resend it.
        LaunchedEffect(Unit) {
            systemUI.setState(SystemUiStateSetter(state))
        }
        LaunchedEffect(Unit) {
            analyticsTracker.trackScreenView(AXSAuthLegacyUI.PlusIdDetails::class.simpleName)
        }
        // The typed route is rebuilt from the entry's arguments on each recomposition.
        content(entry.toRoute<AXSAuthLegacyUI.PlusIdDetails>())
    }
}
