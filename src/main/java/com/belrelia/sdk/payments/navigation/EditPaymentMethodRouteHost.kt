/*
 * Hosts the edit-payment-method destination. It derives the system bar appearance from the current
 * Material color scheme, pushes it to the LocalSystemUI provider and logs a screen view. It then
 * decodes the route from the back stack entry and passes it to the supplied content.
 */
package com.belrelia.sdk.payments.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.payments.AXSPaymentsUI
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.LocalSystemUI
import org.koin.compose.koinInject

class EditPaymentMethodRouteHost(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSPaymentsUI.EditPaymentMethod) -> Unit
) {
    @Composable
    operator fun invoke(
        contentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val colorScheme = MaterialTheme.colorScheme
        // A null from the supplied mapping falls back to the SDK default appearance for the same
        // scheme.
        val appearance = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)

        val systemUIProvider = LocalSystemUI.current
        val analyticsTracker: AnalyticsTracker = koinInject()

        // Keyed on Unit, so each effect runs once per entry into composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            systemUIProvider.update(appearance)
        }

        LaunchedEffect(Unit) {
            analyticsTracker.trackScreen(AXSPaymentsUI.EditPaymentMethod::class)
        }
        content(backStackEntry.toRoute<AXSPaymentsUI.EditPaymentMethod>())
    }
}
