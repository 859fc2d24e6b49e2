/*
 * Declares the messages and navigation effects for the phone number change screen: a confirmed
 * message that may carry an OTP cookie, a changed message, and one effect per destination plus
 * GoBack.
 */
package com.belrelia.sdk.account.ui.settings.account.phone

import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect

object ChangePhoneNumberContract {

    sealed interface Message : UIMessage {
        data class PhoneNumberConfirmed(val otpCookie: String?) : Message
        data object PhoneNumberChanged : Message
    }

    sealed interface Effect : UIEffect {
        data object GoToDeviceVerificationMethod : Effect
        data object GoToEmailVerification : Effect

        data object GoToCurrentPhoneOtpRequest : Effect
        data object GoToPhoneCodeVerification : Effect

        data object GoToNewPhoneOtpRequest : Effect

        data object GoBack : Effect
    }
}
