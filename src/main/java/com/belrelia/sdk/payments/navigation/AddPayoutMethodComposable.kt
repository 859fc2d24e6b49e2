/*
 * Sets up the add-payout-method navigation destination. When invoked with a back stack entry, it
 * chooses a system UI state and pushes it to the local system UI holder, then reports a screen
 * view to the injected analytics tracker. Finally it decodes the entry's typed route and passes it
 * to the supplied content.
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
import com.belrelia.sdk.ui.providers.localSystemUI
import org.koin.compose.koinInject

public class AddPayoutMethodComposable(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSPaymentsUI.AddPayoutMethod) -> Unit,
) {
    @Composable
    public operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        val colorScheme = MaterialTheme.colorScheme

        // If the caller's lambda returns null, the shared app default for the current theme
        // colours is used instead.
        val defaultState = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
        val systemUI = localSystemUI.current

        val tracker = koinInject<AnalyticsTracker>()

        // Keyed on Unit, so the state is applied once when this destination enters composition; a
        // later colour-scheme change does not reapply it.
        LaunchedEffect(Unit) {
            systemUI.update(defaultState)
        }

        LaunchedEffect(Unit) {
            tracker.trackScreen(AXSPaymentsUI.AddPayoutMethod::class)
        }

        // toRoute rebuilds the AddPayoutMethod route object from the entry's arguments on every
        // recomposition.
        content(it.toRoute<AXSPaymentsUI.AddPayoutMethod>())
    }
}
