/*
 * Shows the notification inbox destination: the caller's lambda, or the AXS defaults when it
 * returns null, gives the system UI state for the current colour scheme. That state is applied
 * once, and one screen view is logged under the inbox route's class name. The NotificationInbox
 * route is then decoded from the back stack entry and handed to the content lambda.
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

internal class NotificationInboxScreenContent(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSAccountUI.NotificationInbox) -> Unit,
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
        // The Unit key means the state is set only on first composition and is not set again on
        // recomposition.
        LaunchedEffect(Unit) {
            systemUI.setState { effectiveUiState }
        }

        LaunchedEffect(Unit) {
            tracker.trackScreenView(AXSAccountUI.NotificationInbox::class.simpleName)
        }

        content(entry.toRoute<AXSAccountUI.NotificationInbox>())
    }
}
