/*
 * Renders the notification settings destination from a navigation back-stack entry. On entering
 * composition it sets the system UI state and logs a screen view. It then passes the typed route
 * to the injected content. The system UI state comes from the injected mapper or from the app
 * default, and the analytics tracker is resolved from the current Koin scope.
 */
package com.belrelia.sdk.account.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.LocalSystemUI

import org.koin.compose.currentKoinScope

internal class NotificationSettingsRoute(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSAccountUI.NotificationSettings) -> Unit,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val colorScheme = MaterialTheme.colorScheme
        // A null from the mapper falls back to AxsAppDefaults.systemUiState for the same color
        // scheme.
        val targetState = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
        val systemUI = LocalSystemUI.current
        val scope = currentKoinScope()
        // Keyed on the scope, so the tracker is looked up once per Koin scope, not on every
        // recomposition.
        val analytics = remember(scope) { scope.get<AnalyticsTracker>() }
        // Keyed on Unit, so this runs once per entry into composition with the state computed at
        // that time. Later color scheme changes do not re-apply it.
        LaunchedEffect(Unit) {
            systemUI.setState { targetState }
        }
        // A separate effect, so the screen view is logged once per entry into composition,
        // independently of the system UI update.
        LaunchedEffect(Unit) {
            analytics.trackScreenView(AXSAccountUI.NotificationSettings::class.simpleName)
        }
        // toRoute decodes the NotificationSettings arguments stored in the back-stack entry.
        content(entry.toRoute<AXSAccountUI.NotificationSettings>())
    }

}
