/*
 * Registers a Compose navigation destination for the typed Account route. When shown, it picks
 * system bar state from the current color scheme, applies it through the ambient system UI holder,
 * records a screen view with the injected tracker, and then renders the caller's content with the
 * decoded route.
 */
package com.belrelia.sdk.account.navigation

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.LocalSystemUI
import org.koin.compose.koinInject

public fun NavGraphBuilder.AccountScreen(
    systemUiState: (ColorScheme) -> SystemUiState? = { null },
    content: @Composable (AXSAccountUI.Account) -> Unit,
) = composable<AXSAccountUI.Account> { entry ->
    val colorScheme = MaterialTheme.colorScheme
    // The default lambda returns null, which falls back to the app-wide defaults built from the
    // same color scheme.
    val state = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
    val systemUi = LocalSystemUI.current
    val tracker = koinInject<AnalyticsTracker>()
    LaunchedEffect(Unit) {
        systemUi.setState { state }
    }
    LaunchedEffect(Unit) {
        tracker.trackScreenView(AXSAccountUI.Account::class.simpleName)
    }
    content(entry.toRoute<AXSAccountUI.Account>())
}
