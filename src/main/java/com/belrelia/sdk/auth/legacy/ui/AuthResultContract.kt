package com.belrelia.sdk.auth.legacy.ui

import com.belrelia.sdk.auth.legacy.api.auth.AXSAuthResponse
import com.belrelia.sdk.auth.legacy.state.AXSAuthRequirementData
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.state.AXSLoginType
import com.belrelia.sdk.auth.ui.notifications.AxsOptInTarget
import com.belrelia.sdk.ui.UIMessage

/**
 * Messages of the legacy sign-in flow to the screen that drives it.
 */
object AuthResultContract {

    sealed class Message : UIMessage {
        /** The user left the flow without signing in. */
        data object Cancelled : Message()

        /** A requirement (verify account, GDPR agreement, new password ...) must be met first. */
        data class OpenAuthStep(val requirement: AXSAuthRequirementData) : Message()

        /** All requirements passed: the sign-in can be finished with this response. */
        data class FinishAuth(val authResponse: AXSAuthResponse?) : Message()

        /** The credentials are to be saved behind biometrics before the flow ends. */
        data object SaveCredentialsWithBiometrics : Message()

        /** Signed in; [manualOptInTarget] asks for the notification setup first. */
        data class SignedIn(
            val profile: AXSUserProfile,
            val loginType: AXSLoginType,
            val manualOptInTarget: AxsOptInTarget? = null,
        ) : Message()
    }
}
