package com.belrelia.sdk.payments.ui.payout.details.add

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.NavDirections
import com.belrelia.sdk.ui.navigation.Navigator
import com.belrelia.sdk.ui.navigation.localNavigator
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

internal object AddPayoutMethodScreen : AxsScreen<AddPayoutMethodViewModel> {
    @Composable
    override fun Show(model: AddPayoutMethodViewModel) = with(model) {
        val state: AddPayoutMethodContract.State = model.state
        // Remembered, so a banner shown by an effect survives recomposition.
        val bannerState: AxsBannerState = rememberBannerState()
        val navDirections = NavDirections()
        val navigator: Navigator = localNavigator.current
        val context = LocalContext.current
        UI(
            state = state,
            onEvent = model::onEvent,
            navigator = navigator,
            bannerState = bannerState
        )
        // Keyed on Unit, so effects are collected once while this screen is composed, and
        // recomposition does not restart collection. The collector keeps the navigator, directions
        // and context from the first launch.
        LaunchedEffect(Unit) {
            model.effectFlow.collect(
                AddPayoutMethodEffectCollector<AddPayoutMethodContract.Effect>(
                    navigator = navigator,
                    navDirections = navDirections,
                    bannerState = bannerState,
                    context = context
                )
            )
        }
    }
}
