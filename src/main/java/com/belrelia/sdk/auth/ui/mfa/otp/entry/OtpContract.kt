package com.belrelia.sdk.auth.ui.mfa.otp.entry

import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.navigation.AxsNavHostController

/** MVI contract of the one-time code container of a protected action. */
object OtpContract {
    sealed interface Effect : UIEffect {
        data object GoBack : Effect
        data object GoToPhoneVerification : Effect
        data object GoToCodeVerification : Effect
    }

    /** What the container tells whoever opened it. */
    sealed interface Message : UIMessage {
        data object OtpCancelled : Message
        /** The code is verified: [cookie] authorizes the action, with the renewed [token] if any. */
        data class OtpPassed(val cookie: String, val token: AXSAccessToken?) : Message
    }
}

/**
 * The container's effects: it opens the phone or code step, and closes itself (and the activity
 * when it is the first screen there) when the flow ends.
 */
internal suspend fun otpEffect(model: OtpViewModel, navController: AxsNavHostController) {
    model.effect.collect { effect ->
        when (effect) {
            OtpContract.Effect.GoBack -> navController.navigateUp(allowActivityFinish = true)
            OtpContract.Effect.GoToPhoneVerification -> navController.navigate(AXSAuthUI.OtpUI.PhoneNumber)
            OtpContract.Effect.GoToCodeVerification -> navController.navigate(AXSAuthUI.OtpUI.CodeVerification)
        }
    }
}
