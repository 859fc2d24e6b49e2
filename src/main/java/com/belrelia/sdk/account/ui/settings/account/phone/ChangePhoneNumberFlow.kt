/*
 * Drives the sequence of steps for changing a phone number and publishes the current instruction
 * as a StateFlow of Message. start clears the state and opens the first step, and handleMessage
 * advances when a phone number is entered or a code is confirmed, and stops on cancel. Each
 * advance reads the step held in the current OpenStep and asks getNextStep for the one after it.
 * When there is no next step, it emits the subclass's getPassedMessage with the last cookie.
 */
package com.belrelia.sdk.account.ui.settings.account.phone

import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.auth.ui.mfa.otp.phone.PhoneNumberContract
import com.belrelia.sdk.auth.ui.mfa.otp.verification.VerificationCodeContract
import com.belrelia.sdk.ui.UIMessage

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class ChangePhoneNumberFlow {
    private val _message = MutableStateFlow<Message?>(null)
    val message: StateFlow<Message?> = _message.asStateFlow()

    /**
     * The base sequence is: request a new-number OTP, verify it, then finish. A null current step
     * also gives null, so unless a subclass overrides this, start skips straight to
     * getPassedMessage with an empty cookie.
     */
    protected open fun getNextStep(current: ChangePhoneNumberStep?): ChangePhoneNumberStep? {
        return when (current) {
            ChangePhoneNumberStep.RequestOtpToNewPhoneNumber -> ChangePhoneNumberStep.VerifyOtpForNewPhoneNumber
            ChangePhoneNumberStep.VerifyOtpForNewPhoneNumber -> null
            else -> null
        }
    }

    protected fun openNextStep(cookie: String = "") {
        // With no step open yet, getNextStep(null) decides the first step
        val current = (_message.value as? Message.OpenStep)?.step
        val value= getNextStep(current)?.let { Message.OpenStep(it) } ?: getPassedMessage(cookie)
        _message.value = value
    }

    open suspend fun start() {
        _message.value = null
        openNextStep()
    }

    open suspend fun handleMessage(message: UIMessage) {
        when (message) {
            PhoneNumberContract.Message.PhoneNumberEntered -> openNextStep()
            is VerificationCodeContract.Message.VerificationCodeConfirmed -> openNextStep(message.cookie)
            OtpBaseContract.Message.Cancelled -> _message.value = Message.Cancelled
        }
    }

    sealed interface Message : UIMessage {
        data class OpenStep(val step: ChangePhoneNumberStep): Message
        data class Confirmed(val cookie: String) : Message
        data object Passed : Message
        data object Cancelled : Message
    }

    protected abstract fun getPassedMessage(cookie: String): Message
}
