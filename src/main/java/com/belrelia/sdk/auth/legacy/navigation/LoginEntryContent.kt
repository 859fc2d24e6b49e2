/*
 * Connects a navigation destination to the caller's login UI. On every composition it reads the
 * Material color scheme, takes the caller's system UI state or the default, and decodes the back
 * stack entry into a LoginEntry route for the content lambda. Applying that state and logging the
 * screen view happen in Unit-keyed effects, so each runs once each time the destination enters
 * composition.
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

/**
 * Composable content for [AXSAuthLegacyUI.LoginEntry].
 *
 * On enter, applies the system UI state via [localSystemUI] and tracks the screen view.
 * If [systemUiState] returns null, falls back to [AxsAppDefaults.systemUiState].
 */
internal class LoginEntryContent(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (AXSAuthLegacyUI.LoginEntry) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val colorScheme = MaterialTheme.colorScheme
        val effectiveSystemUiState = systemUiState(colorScheme)
            ?: AxsAppDefaults.systemUiState(colorScheme)
        val systemUi = localSystemUI.current
        val tracker = koinInject<AnalyticsTracker>()
        LaunchedEffect(Unit) {
            // The state captured here comes from the first composition, so a later color scheme
            // change does not reapply it while this destination stays composed.
            systemUi.setState { effectiveSystemUiState }
        }
        LaunchedEffect(Unit) {
            tracker.trackScreenView(AXSAuthLegacyUI.LoginEntry::class.simpleName)
        }
        // toRoute takes LoginEntry from content's parameter type and decodes the entry's arguments
        // into it, which happens again on every recomposition.
        content(entry.toRoute())
    }
}
