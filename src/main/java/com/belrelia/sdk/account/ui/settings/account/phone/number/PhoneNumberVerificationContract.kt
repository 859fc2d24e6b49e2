package com.belrelia.sdk.account.ui.settings.account.phone.number

import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract.CodeSendingState
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract.PhoneNumber
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.StateFlow

/**
 * Sends a one-time code to a phone number of the change-phone-number flow, by text or call.
 */
object PhoneNumberVerificationContract {

    data class State(
        val number: PhoneNumber,
        val codeSendingState: StateFlow<CodeSendingState>,
        val selectedMode: AXSOtpMode = AXSOtpMode.TextMessage,
    ) : UIState

    sealed interface Event : UIEvent {
        data object SendCode : Event
        data object SwitchMode : Event
    }

    sealed interface Effect : UIEffect {
        data object Close : Effect
        data object ShowError : Effect
    }

    sealed interface Message : UIMessage {
        /** The code went out; the flow moves on to its verification. */
        data object CodeSent : Message
    }
}
