package com.belrelia.sdk.auth.ui.mfa.otp.phone

import android.content.Context
import com.belrelia.sdk.auth.R
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState

/**
 * The phone step's effects: back to the container, or the sending error in the banner (the
 * generic text when the API gives no details).
 */
internal suspend fun PhoneNumberViewModel.showEffect(
    navController: AxsNavHostController,
    bannerState: AxsBannerState,
    context: Context,
) {
    effect.collect { effect ->
        when (effect) {
            PhoneNumberContract.Effect.GoBack -> navController.navigateUp()
            is PhoneNumberContract.Effect.ShowError ->
                bannerState.showError(effect.e ?: context.getString(R.string.axs_otp_verification_code_error))
        }
    }
}
