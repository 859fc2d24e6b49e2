/*
 * Shows the About destination: it works out the system UI state from the caller's lambda or the
 * AXS defaults, hands it to the current system UI holder, logs a screen view, then decodes the
 * About route from the back stack entry and passes it to the content lambda.
 */
package com.belrelia.sdk.account.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.LocalSystemUI

import org.koin.compose.koinInject

internal class AboutScreenContent(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSAccountUI.About) -> Unit,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Apply bar colours from the caller; fall back to the AXS defaults if null.
        val colorScheme = MaterialTheme.colorScheme
        val effectiveUiState = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
        val systemUI = LocalSystemUI.current

        val tracker: AnalyticsTracker = koinInject()
        // Keyed on Unit, this runs once when the destination enters composition, so a later colour
        // scheme change does not push a new state.
        LaunchedEffect(Unit) {
            systemUI.setState { effectiveUiState }
        }

        LaunchedEffect(Unit) {
            tracker.trackScreenView(AXSAccountUI.About::class.simpleName)
        }

        // toRoute rebuilds the About route object from the entry's arguments.
        content(entry.toRoute<AXSAccountUI.About>())
    }
}
