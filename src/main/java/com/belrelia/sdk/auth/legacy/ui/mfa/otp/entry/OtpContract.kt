package com.belrelia.sdk.auth.legacy.ui.mfa.otp.entry

import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.navigation.AxsNavHostController

/** MVI contract of the one-time code step of the legacy sign-in. */
object OtpContract {
    sealed interface Effect : UIEffect {
        data object GoBack : Effect

        /** Opens the phone number step for this session. */
        data class GoToPhoneVerification(
            val token: AXSAccessToken?,
            val phone: AXSAccountPhoneNumber?,
            val loginHash: String?,
            val otpType: AXSOtpType,
            val allowPhoneEditing: Boolean,
        ) : Effect

        data object GoToCodeVerification : Effect
    }

    /** What the step tells the sign-in that opened it. */
    sealed interface Message : UIMessage {
        data object OtpCancelled : Message

        /** The code is verified: [cookie] is the OTP cookie, [token] the renewed token if any. */
        data class OtpPassed(val cookie: String, val token: AXSAccessToken?) : Message
    }
}

/**
 * The step's effects: it opens the shared phone number and code screens, and closes itself when
 * the code is verified or the user leaves.
 */
internal suspend fun showEffect(model: OtpViewModel, navController: AxsNavHostController) {
    model.effect.collect { effect ->
        when (effect) {
            OtpContract.Effect.GoBack -> navController.navigateUp()
            is OtpContract.Effect.GoToPhoneVerification -> navController.navigate(AXSAuthUI.OtpUI.PhoneNumber)
            OtpContract.Effect.GoToCodeVerification -> navController.navigate(AXSAuthUI.OtpUI.CodeVerification)
        }
    }
}
