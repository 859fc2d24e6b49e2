package com.belrelia.sdk.account.ui.settings.account.phone.verification

import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSDeviceVerificationMethod
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The first step of the identity change-phone-number flow: the user picks how the current device
 * is verified, by a code to the current number or by email.
 */
object CurrentDeviceVerificationContract {

    data class State(
        val phone: AXSAccountPhoneNumber?,
        val email: String,
        val selectedMethod: MutableStateFlow<AXSDeviceVerificationMethod> = MutableStateFlow(AXSDeviceVerificationMethod.SMS),
    ) : UIState

    sealed interface Event : UIEvent {
        data class ChangeMethod(val method: AXSDeviceVerificationMethod) : Event
        data object Save : Event
    }

    sealed interface Effect : UIEffect {
        data object GoBack : Effect
    }

    sealed interface Message : UIMessage {
        /** Sent on Save; the change-phone-number flow opens the step of the chosen method. */
        data class DeviceVerificationMethodChosen(val method: AXSDeviceVerificationMethod) : Message
    }
}
