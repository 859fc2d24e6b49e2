/*
 * Same destination pattern for the OrderDetails route. A caller-supplied system bar state, or else
 * the app default, is applied once, a screen view is logged once, and the content receives the
 * route decoded from the back stack entry.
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

public fun NavGraphBuilder.OrderDetailsScreen(
    systemUiState: (ColorScheme) -> SystemUiState? = { null },
    content: @Composable (AXSAccountUI.OrderDetails) -> Unit,
) = composable<AXSAccountUI.OrderDetails> { entry ->
    val colorScheme = MaterialTheme.colorScheme
    val state = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
    val systemUi = LocalSystemUI.current
    val tracker = koinInject<AnalyticsTracker>()
    // Keyed on Unit, so this runs once per entry into composition. If the color scheme changes
    // later, the system bars keep the state captured at launch.
    LaunchedEffect(Unit) {
        systemUi.setState { state }
    }
    LaunchedEffect(Unit) {
        // Logs the route class's simple name, which is nullable for anonymous classes.
        tracker.trackScreenView(AXSAccountUI.OrderDetails::class.simpleName)
    }
    content(entry.toRoute<AXSAccountUI.OrderDetails>())
}
