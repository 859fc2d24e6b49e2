/*
 * Renders the Blizzard Sign-In destination. On first composition it sets the system UI state,
 * taking the caller's choice for the current color scheme or else a default derived from that
 * scheme, and records a screen view. It then turns the back-stack entry into the typed route and
 * passes it to the content.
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
 * Navigation entry for the Blizzard Sign-In screen.
 */
internal class BlizzardSignInNavigation(
  private val systemUiState: (ColorScheme) -> SystemUiState? = { null },
  private val content: @Composable (AXSAuthLegacyUI.BlizzardSignIn) -> Unit,
) {

  @Composable
  public operator fun invoke(
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
  ) {
    val colorScheme = MaterialTheme.colorScheme
    // Falls back to the app's default system UI state when none is given
    val currentSystemUiState = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
    val systemUIController = localSystemUI.current
    val analyticsTracker = koinInject<AnalyticsTracker>()

    // A Unit key means the effect is not restarted by recomposition, so the state chosen on first
    // composition stays applied.
    LaunchedEffect(Unit) {
      systemUIController.setState { currentSystemUiState }
    }
    // Logged once per entry into composition, using the route class's simple name as the screen
    // name.
    LaunchedEffect(Unit) {
      analyticsTracker.trackScreenView(AXSAuthLegacyUI.BlizzardSignIn::class.simpleName)
    }
    val route = backStackEntry.toRoute<AXSAuthLegacyUI.BlizzardSignIn>()
    content(route)
  }
}
