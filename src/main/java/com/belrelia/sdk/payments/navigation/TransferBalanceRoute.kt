/*
 * Renders the transfer-balance destination. It picks system UI styling for the current color
 * scheme, then applies that styling and records a screen view once on entry. Finally it decodes
 * the route from the back stack entry and passes it to the injected content.
 */
package com.belrelia.sdk.payments.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.payments.AXSPaymentsUI
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.LocalSystemUI
import org.koin.compose.currentKoinScope

/**
 * Composable content for the [AXSPaymentsUI.TransferBalance] route.
 *
 * Applies the [SystemUiState] for the current [ColorScheme] (falling back to the app default)
 * and starts screen tracking before rendering [content] with the decoded route.
 *
 * @see TransferBalanceViewModelScreen
 */
internal class TransferBalanceRoute(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSPaymentsUI.TransferBalance) -> Unit,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val colorScheme: ColorScheme = MaterialTheme.colorScheme
        // When the supplied lambda returns null, the app default styling for the same color scheme
        // is used instead.
        val systemUi = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
        val systemUiController = LocalSystemUI.current
        val scope = currentKoinScope()
        // Kept across recompositions and looked up again only if the Koin scope changes.
        val tracker = remember(scope) { scope.get<AnalyticsTracker>() }

        // Unit keys make both effects run once on entering composition, independently of each
        // other; changes to systemUi after that are not pushed to the controller.
        LaunchedEffect(Unit) { systemUiController.update(systemUi) }
        LaunchedEffect(Unit) { tracker.trackScreen(AXSPaymentsUI.TransferBalance::class) }

        // The route object is rebuilt from the entry's stored arguments on each composition.
        content(backStackEntry.toRoute())
    }
}
