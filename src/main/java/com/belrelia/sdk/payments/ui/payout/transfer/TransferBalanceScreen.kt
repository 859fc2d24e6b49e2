package com.belrelia.sdk.payments.ui.payout.transfer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

internal object TransferBalanceScreen : AxsScreen<TransferBalanceViewModel> {

    @Composable
    override fun Show(model: TransferBalanceViewModel) {
        val state = model.state
        val navigate = LocalNavigator.current
        val navDirections = TransferBalanceDirections()
        val bannerState = rememberBannerState()

        val sendEvent = model::send

        UI(
            state = state,
            sendEvent = sendEvent,
            navigate = navigate,
            navDirections = navDirections,
            bannerState = bannerState,
        )

        // Keyed on Unit, so effect collection starts once when the screen enters composition,
        // survives recomposition and is cancelled when the screen leaves composition.
        LaunchedEffect(Unit) {
            model.effect.collect(TransferBalanceScreenEffectCollector(navigate, navDirections, bannerState))
        }
    }
}
