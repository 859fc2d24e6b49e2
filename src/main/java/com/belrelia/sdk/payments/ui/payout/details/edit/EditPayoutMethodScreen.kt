package com.belrelia.sdk.payments.ui.payout.details.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.navigation.NavDirections
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

object EditPayoutMethodScreen : AxsScreen<EditPayoutMethodViewModel> {

  @Composable
  override fun EditPayoutMethodViewModel.Show() {
    val bannerState = rememberBannerState()
    val navController = NavDirections()
    val navigator = LocalNavigator.current

    UI(
      state = state,
      actionHandler = remember(this) { this::actionHandler },
      navigator = navigator,
      bannerState = bannerState
    )

    // Keyed on Unit, so the effects handler starts once when this screen enters composition, keeps
    // running across recompositions and is cancelled when the screen leaves.
    LaunchedEffect(Unit) {
      effectsHandler(navigator, navController, bannerState)
    }
  }
}
