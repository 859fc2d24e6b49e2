/*
 * Runs a phone number change by passing messages between a shared message queue and a flow from
 * ChangePhoneNumberFlowProvider, and turning the flow's messages into navigation effects. On
 * creation it subscribes to the queue, then fetches and starts the flow asynchronously. The flow
 * is stored only after it has started and its messages are being listened to. Queue messages that
 * arrive before then find no flow and are ignored. Flow messages set OTP session fields before
 * navigating, and the outcomes that end the change go back and publish a result on the queue.
 */
package com.belrelia.sdk.account.ui.settings.account.phone

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.managers.otp.OtpSessionInMemoryStorage
import com.belrelia.sdk.auth.ui.mfa.otp.AXSOtpTarget
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.filterNotNull
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
internal class ChangePhoneNumberViewModel(
    private val messageQueue: MessageQueue,
    private val changePhoneNumberFlowProvider: ChangePhoneNumberFlowProvider,
    private val otpSessionStorage: OtpSessionInMemoryStorage,
    private val asyncLoader: AsyncLoader,
) : BaseFlowViewModel<UIState, UIEvent, ChangePhoneNumberContract.Effect>() {

    init {
        listen(
            messageQueue.messages,
            ::postMessageToFlow
        )

        start()
    }

    private var flow: ChangePhoneNumberFlow? = null

    /**
     * The state carries no fields; this view model reports everything through effects.
     */
    override fun createInitialState(): UIState = object : UIState {}

    private fun start() {
        // The flow is assigned last, so postMessageToFlow sees a non-null flow only once it has
        // started and its messages are being collected.
        asyncLoader.load(
            scope = viewModelScope,
            data = {
                val flow = changePhoneNumberFlowProvider.getFlow()

                flow.start()

                listen(flow.message.filterNotNull(), ::handleMessage)

                this.flow = flow
            }
        )
    }

    private fun postMessageToFlow(message: UIMessage) {
        // Each queue message starts its own load; while flow is still null the safe call makes it
        // a no-op.
        asyncLoader.load(
            scope = this@ChangePhoneNumberViewModel.viewModelScope,
            data = { this@ChangePhoneNumberViewModel.flow?.handleMessage(message) }
        )
    }

    private suspend fun handleMessage(message: ChangePhoneNumberFlow.Message) {
        when (message) {
            // Cancelling only navigates back and publishes nothing on the queue.
            ChangePhoneNumberFlow.Message.Cancelled -> setEffect { ChangePhoneNumberContract.Effect.GoBack }

            is ChangePhoneNumberFlow.Message.Confirmed -> {
                // The OTP session storage is cleared only on Confirmed; Passed leaves it as it is.
                otpSessionStorage.clear()
                setEffect { ChangePhoneNumberContract.Effect.GoBack }
                // The effect is set before the result is sent, and the result carries the cookie
                // from the Confirmed message.
                messageQueue.send(ChangePhoneNumberContract.Message.PhoneNumberConfirmed(message.cookie))
            }

            ChangePhoneNumberFlow.Message.Passed -> {
                setEffect { ChangePhoneNumberContract.Effect.GoBack }
                messageQueue.send(ChangePhoneNumberContract.Message.PhoneNumberChanged)
            }

            is ChangePhoneNumberFlow.Message.OpenStep -> when (message.step) {
                // The device and email steps navigate without touching otpTarget.
                ChangePhoneNumberStep.VerifyDevice -> setEffect { ChangePhoneNumberContract.Effect.GoToDeviceVerificationMethod }

                ChangePhoneNumberStep.VerifyEmail -> setEffect { ChangePhoneNumberContract.Effect.GoToEmailVerification }

                ChangePhoneNumberStep.RequestOtpToCurrentPhoneNumber -> {
                    // Both current-number steps set ConfirmExistingPhoneNumber, so the shared OTP
                    // screens act on the existing number.
                    otpSessionStorage.otpTarget = AXSOtpTarget.ConfirmExistingPhoneNumber
                    setEffect { ChangePhoneNumberContract.Effect.GoToCurrentPhoneOtpRequest }
                }

                ChangePhoneNumberStep.VerifyOtpForCurrentPhoneNumber -> {
                    otpSessionStorage.otpTarget = AXSOtpTarget.ConfirmExistingPhoneNumber
                    // Both verify steps open the same code screen, and otpTarget tells the two
                    // cases apart.
                    setEffect { ChangePhoneNumberContract.Effect.GoToPhoneCodeVerification }
                }

                ChangePhoneNumberStep.RequestOtpToNewPhoneNumber -> {
                    otpSessionStorage.otpTarget = AXSOtpTarget.ConfirmNewPhoneNumber
                    // Only the new-number request turns on phone editing, so the user can enter
                    // the number that will receive the code.
                    otpSessionStorage.allowPhoneEditing = true
                    setEffect { ChangePhoneNumberContract.Effect.GoToNewPhoneOtpRequest }
                }

                ChangePhoneNumberStep.VerifyOtpForNewPhoneNumber -> {
                    otpSessionStorage.otpTarget = AXSOtpTarget.ConfirmNewPhoneNumber
                    setEffect { ChangePhoneNumberContract.Effect.GoToPhoneCodeVerification }
                }
            }
        }
    }

}
