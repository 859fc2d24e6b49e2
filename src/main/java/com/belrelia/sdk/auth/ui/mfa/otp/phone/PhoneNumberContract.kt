/*
 * Declares the types for a phone-number step of OTP verification. State is an immutable snapshot
 * of the screen. Event values describe user input such as country, number, mode switch and
 * sending. Effect values carry one-off outcomes such as going back or showing an error.
 */
package com.belrelia.sdk.auth.ui.mfa.otp.phone

import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.models.Country
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal object PhoneNumberContract {
    /**
     * The number status has three cases: a failed lookup, no number, or a saved number to reuse.
     */
    sealed class PhoneNumberState{
        data object Error : PhoneNumberState()
        data object NoPhoneNumber : PhoneNumberState()
        data class HasPhoneNumber(val savedNumber: OtpBaseContract.PhoneNumber): PhoneNumberState()
    }
    data class Error(
        val msg: String? = null
    )
    /**
     * The defaults describe a fresh screen: editing allowed, text-message mode, data not ready,
     * and a US country with an empty number. copy() keeps the same inputState and codeSendingState
     * flow instances.
     */
    data class State(
        val phoneEditingEnabled: Boolean = true,
        val savedNumber: AXSAccountPhoneNumber? = null,
        val phoneNumberState: PhoneNumberState = PhoneNumberState.NoPhoneNumber,
        val selectedMode: AXSOtpMode = AXSOtpMode.TextMessage,
        val dataReady: Boolean = false,
        val featuredCountries: List<String> = listOf("US", "GB", "SE", "JP", "CA"),
        val inputState: MutableStateFlow<InputState> = MutableStateFlow(InputState(country = Country("US", 1, "USA"))),
        val error: Error? = null,
        val codeSendingState: StateFlow<OtpBaseContract.CodeSendingState> = MutableStateFlow(OtpBaseContract.CodeSendingState.Available)
    ): UIState
    /**
     * Country has no default, so every instance must name one; the number starts empty.
     */
    data class InputState(
        val phoneNumber: String = "",
        val country: Country
    )
    sealed class Event: UIEvent {
        data class SetCountry(val country: Country) : Event()
        data class SetPhoneNumber(val number: String) : Event()
        data object Cancel : Event()
        data object DismissError : Event()
        data object SendCode : Event()
        data object SwitchMode : Event()
    }

    sealed class Effect: UIEffect {
        data object GoBack : Effect()
        /**
         * The throwable is nullable, so an error can be shown without a cause.
         */
        data class ShowError(val e: Throwable?) : Effect()
    }

    enum class Message: UIMessage {
        PhoneNumberEntered,
    }
}
