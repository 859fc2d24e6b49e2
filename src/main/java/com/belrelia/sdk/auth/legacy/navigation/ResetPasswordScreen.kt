package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.LocalSystemUI
import org.koin.compose.koinInject

/**
 * Returns a [SystemUiState] override for the given [ColorScheme], or null to use the defaults.
 */
public typealias SystemUiStateOverride = (ColorScheme) -> SystemUiState?

/**
 * Wrapper for the routed Reset Password AXS screen.
 *
 * Applies the system UI state and tracks the screen view before rendering the content.
 *
 * @property systemUiState Optional custom [SystemUiState] override;
 * returning null will use [AxsAppDefaults.systemUiState]
 * @property content Content rendered with the decoded [AXSAuthLegacyUI.ResetPassword] route
 */
internal class ResetPasswordScreen(
    private val systemUiState: SystemUiStateOverride,
    private val content: @Composable (AXSAuthLegacyUI.ResetPassword) -> Unit,
) {
    /**
     * Sets up system UI and analytics for Reset Password screen, and renders the content.
     * @param contentScope The [AnimatedContentScope] of this destination
     * @param entry The [NavBackStackEntry] associated with this destination
     */
    @Composable
    public operator fun invoke(
        contentScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Provides initial [SystemUiState] for this navigation entry
        val colorScheme = MaterialTheme.colorScheme
        // Called on every recomposition with the current theme colors; a null result falls back to
        // the defaults built from the same scheme.
        val currentState = systemUiState(colorScheme)
            ?: AxsAppDefaults.systemUiState(colorScheme)
        val sys = LocalSystemUI.current

        // Applied once per entry into composition, so a color scheme change while the screen is
        // shown is not reapplied.
        SetSystemUiState(sys, currentState).invoke()

        // Track the screen view when this screen enters composition
        val tracker = koinInject<AnalyticsTracker>()

        // Keyed effect inside, so one screen view is recorded per entry into composition, not per
        // recomposition.
        ResetPasswordTracking(tracker).invoke()

        // Decodes the typed route from the entry's arguments; the entry must belong to a
        // ResetPassword destination.
        content(entry.toRoute<AXSAuthLegacyUI.ResetPassword>())
    }
}
