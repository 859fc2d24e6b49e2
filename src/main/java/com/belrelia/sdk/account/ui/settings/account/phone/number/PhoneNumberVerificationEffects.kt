package com.belrelia.sdk.account.ui.settings.account.phone.number

import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState

/**
 * Shows the effects of the phone number step until the screen leaves: closing leaves the whole
 * phone-change flow, a failed send stays here with an error banner.
 */
internal suspend fun PhoneNumberVerificationViewModel.showEffect(
    navController: AxsNavHostController,
    bannerState: AxsBannerState,
) = effect.collect { effect ->
    when (effect) {
        PhoneNumberVerificationContract.Effect.Close ->
            navController.popBackStack(AXSAccountUI.ChangePhoneNumberUI.ChangePhoneNumber, inclusive = true)
        PhoneNumberVerificationContract.Effect.ShowError -> bannerState.showError(null)
    }
}
