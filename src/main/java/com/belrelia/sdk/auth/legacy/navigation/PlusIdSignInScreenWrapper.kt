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

/**
 * Navigation composable for Plus ID Sign-In screen.
 *
 * When [systemUiState] returns null, the default system UI state for the current color scheme is applied.
 * When non-null, the returned state is applied.
 */
internal class PlusIdSignInScreenWrapper(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable (route: AXSAuthLegacyUI.PlusIdSignIn) -> Unit
) : @Composable (
    AnimatedContentScope,
    NavBackStackEntry
) -> Unit {
        
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope, 
        backStackEntry: NavBackStackEntry
    ) {
        val colorScheme = MaterialTheme.colorScheme
        // A null from the mapper falls back to the app default for the same color scheme.
        val systemUiStateResolved: SystemUiState = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
        // Composition locals can only be read during composition, not inside the effect, so this
        // is captured here.
        val systemUi = LocalSystemUI.current
        
        // Inject analytics for screen tracking
        val tracker: AnalyticsTracker = koinInject()
        
        // Apply the resolved system UI state
        LaunchedEffect(Unit) {
            // Keyed on Unit, this runs once each time the screen enters composition. A later color
            // scheme change is not reapplied while it stays composed.
            applySystemUiState(systemUi, systemUiStateResolved)
        }
        
        // Track screen view on navigation
        LaunchedEffect(Unit) {
            // Also keyed on Unit, so this logs one view per entry into composition, not one per
            // recomposition.
            trackPlusIdSignInScreenView(tracker)
        }
        
        // Type-safe access to route
        val route = backStackEntry.toRoute<AXSAuthLegacyUI.PlusIdSignIn>()
        
        // The route is decoded from the back stack entry's arguments before it is passed on.
        content(route)
    }
}
