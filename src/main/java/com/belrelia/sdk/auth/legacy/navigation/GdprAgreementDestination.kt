/*
 * Renders the GDPR agreement destination. It resolves a system UI state from the current color
 * scheme, then applies it and logs a screen view once. Finally it decodes the back-stack entry
 * into its route and passes that route to content.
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

public class GdprAgreementDestination internal constructor(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSAuthLegacyUI.GdprAgreement) -> Unit,
) {
    @Composable
    public operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val colors = MaterialTheme.colorScheme
        // A null from systemUiState means no override, so the app default for the same colors is
        // used.
        val resolvedState = systemUiState(colors) ?: AxsAppDefaults.systemUiState(colors)
        val systemUi = localSystemUI.current
        val tracker: AnalyticsTracker = koinInject()
        // Unit keys make both effects run once per entry into composition, not on each
        // recomposition.
        LaunchedEffect(Unit) {
            systemUi.setState { resolvedState }
        }
        LaunchedEffect(Unit) {
            tracker.trackScreenView(label = AXSAuthLegacyUI.GdprAgreement::class.simpleName)
        }
        content(entry.toRoute<AXSAuthLegacyUI.GdprAgreement>())
    }
}
