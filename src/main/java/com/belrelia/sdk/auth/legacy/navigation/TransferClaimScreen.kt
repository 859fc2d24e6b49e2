/*
 * Draws the transfer-claim navigation destination. The system UI state comes from the caller's
 * function for the current color scheme, or from app defaults when that function returns null.
 * Both the state and a screen view are sent once when the destination enters composition. The back
 * stack entry is then decoded into an AXSAuthLegacyUI.TransferClaimEntry route and passed to
 * content.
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

internal class TransferClaimScreen(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSAuthLegacyUI.TransferClaimEntry) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        contentScope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        val scheme = MaterialTheme.colorScheme
        // A null result means no custom state for this scheme, so the shared default applies.
        val state = systemUiState(scheme) ?: AxsAppDefaults.systemUiState(scheme)
        val systemUiProvider = LocalSystemUI.current
        val tracker = koinInject<AnalyticsTracker>()
        // Apply the resolved system UI state once the screen is shown
        LaunchedEffect(Unit) {
            systemUiProvider.setState {
                state
            }
        }

        // Track the view
        LaunchedEffect(Unit) {
            // The screen name comes from the route class's simple name, matching how the log-in
            // destination names itself.
            tracker.trackScreenView(AXSAuthLegacyUI.TransferClaimEntry::class.simpleName)
        }
        // The route type is inferred from content's parameter, so the entry must carry
        // TransferClaimEntry arguments.
        content(entry.toRoute())
    }
}
