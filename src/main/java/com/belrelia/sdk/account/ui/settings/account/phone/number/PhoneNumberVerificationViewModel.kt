/*
 * Drives the screen that sends a one-time code to the phone number held by the verification
 * manager, with the user choosing voice call or text message delivery. At construction it reads
 * that number, picks an OTP manager for the stored session target and starts loading whether a
 * resend is allowed. UI events either flip the delivery mode in state or request a code through
 * the async loader, which closes the screen and queues a CodeSent message on success or emits an
 * error effect on failure.
 */
package com.belrelia.sdk.account.ui.settings.account.phone.number

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.account.ui.settings.account.phone.number.PhoneNumberVerificationContract.Effect
import com.belrelia.sdk.account.ui.settings.account.phone.number.PhoneNumberVerificationContract.Event
import com.belrelia.sdk.account.ui.settings.account.phone.number.PhoneNumberVerificationContract.Message
import com.belrelia.sdk.account.ui.settings.account.phone.number.PhoneNumberVerificationContract.State
import com.belrelia.sdk.auth.managers.otp.OtpSessionInMemoryStorage
import com.belrelia.sdk.auth.managers.otp.OtpVerificationManager
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract.CodeSendingState
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract.PhoneNumber
import com.belrelia.sdk.auth.ui.mfa.otp.OtpManagerProvider
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
internal class PhoneNumberVerificationViewModel(
    provider: OtpManagerProvider,
    otpSessionStorage: OtpSessionInMemoryStorage,
    verificationManager: OtpVerificationManager,
    private val asyncLoader: AsyncLoader,
    private val messageQueue: MessageQueue,
) : BaseViewModel<State, Event, Effect>() {
    /**
     * The state is given this flow itself rather than a snapshot, so the resend state loaded in
     * init reaches the UI without another setState.
     */
    private val codeSendingState = MutableStateFlow<CodeSendingState>(CodeSendingState.Available)

    /**
     * Throws IllegalArgumentException while the view model is being built if the verification
     * manager has no current phone number.
     */
    private val phone = requireNotNull(verificationManager.currentPhoneNumber)
    /**
     * The provider is invoked with the session's OTP target, and the manager it returns serves
     * both the resend lookup and the code request.
     */
    private val manager = provider(otpSessionStorage.otpTarget)

    init {
        // Load whether a new code may be requested right now
        viewModelScope.launch {
            // A failed lookup shows an error. Until this completes, or if it fails,
            // codeSendingState keeps its Available default.
            manager.getResendState().execute()
                .onSuccess { codeSendingState.value = it }
                .onFailure { setEffect { Effect.ShowError } }
        }
    }

    override fun createInitialState(): State =
        State(
            number = PhoneNumber(phone),
            codeSendingState = codeSendingState,
        )

    override fun handleEvent(event: Event) {
        super.handleEvent(event)
        when (event) {
            Event.SendCode -> sendCode()
            Event.SwitchMode -> switchOtpMode()
        }
    }

    private fun switchOtpMode() {
        setState {
            copy(
                selectedMode = when (selectedMode) {
                    AXSOtpMode.VoiceCall -> AXSOtpMode.TextMessage
                    else -> AXSOtpMode.VoiceCall
                },
            )
        }
    }

    private fun sendCode() {
        asyncLoader.load(
            scope = viewModelScope,
            data = {
                manager.requestOtp(
                    phoneNumber = currentState.number,
                    mode = currentState.selectedMode,
                ).execute()
            },
            onLoadingFinished = { result ->
                if (result.isSuccess) {
                    // Close is emitted before CodeSent is queued, and nothing is queued when the
                    // request fails.
                    setEffect { Effect.Close }
                    messageQueue.send(Message.CodeSent)
                }
                result.exceptionOrNull()?.let {
                    setEffect { Effect.ShowError }
                }
            },
        )
    }
}
