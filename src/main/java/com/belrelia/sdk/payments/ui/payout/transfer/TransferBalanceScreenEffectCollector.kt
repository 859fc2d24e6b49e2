/*
 * Turns each one-off effect from the transfer view model into an action: navigating to close or to
 * OTP, or showing an error in the banner.
 */
package com.belrelia.sdk.payments.ui.payout.transfer

import com.belrelia.sdk.payments.ui.payout.transfer.TransferBalanceContract.Effect
import com.belrelia.sdk.ui.navigation.Navigator
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import kotlinx.coroutines.flow.FlowCollector

internal class TransferBalanceScreenEffectCollector(
    private val navigate: Navigator,
    private val navDirections: TransferBalanceDirections,
    private val bannerState: AxsBannerState,
) : FlowCollector<Effect> {

    /**
     * Runs on the LaunchedEffect coroutine, once per emitted effect.
     */
    override suspend fun emit(effect: Effect) {
        when (effect) {
            Effect.Close -> navigate(navDirections.close())
            is Effect.ShowError -> bannerState.showError(effect.e)
            is Effect.GoToOtp -> navigate(navDirections.otp(effect.type))
        }
    }
}
