/*
 * Shows the Blizzard Sign-In screen with a Koin-resolved view model, optionally building its
 * parameters from the route.
 */
package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.auth.legacy.ui.login.social.blizzard.BlizzardSignInViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

internal class BlizzardSignInScreenHost(
  private val screen: AxsScreen<BlizzardSignInViewModel>,
  private val bffParametersFactory: (@Composable (Any) -> ParametersHolder)?,
) {
  @Composable
  operator fun invoke(route: Any) {
    // Wrapped in a lambda to form Koin's parameters definition; a null factory leaves this null,
    // so no parameters are passed.
    val parameters = bffParametersFactory?.invoke(route)?.let { holder -> { holder } }
    screen.Show(
      koinViewModel<BlizzardSignInViewModel>(parameters = parameters),
    )
  }
}
