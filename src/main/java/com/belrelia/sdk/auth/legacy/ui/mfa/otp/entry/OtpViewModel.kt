/*
 * Drives the OTP entry flow without holding any UI state. On construction it starts observing
 * through the auth-state manager and emits an effect to phone verification, built from the
 * in-memory session values. Messages from the shared queue then become navigation effects and
 * outgoing OTP result messages.
 */
package com.belrelia.sdk.auth.legacy.ui.mfa.otp.entry

import androidx.lifecycle.viewModelScope

import com.belrelia.sdk.auth.legacy.ui.mfa.otp.OtpAuthStateManager
import com.belrelia.sdk.auth.managers.otp.OtpSessionInMemoryStorage
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.auth.ui.mfa.otp.phone.PhoneNumberContract
import com.belrelia.sdk.auth.ui.mfa.otp.verification.VerificationCodeContract
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.Named

@KoinViewModel
class OtpViewModel(
    private val otpSessionStorage: OtpSessionInMemoryStorage,
    private val messageQueue: MessageQueue,
    @Named("Auth") otpManager: OtpAuthStateManager,
) : BaseViewModel<UIState, UIEvent, OtpContract.Effect>() {
    init {
        // Runs in viewModelScope, so observation ends when the view model is cleared; the manager
        // receives this view model itself.
        viewModelScope.launch {
            otpManager.observeOtp(this@OtpViewModel)
        }
        // Built from whatever the session storage holds when the effect builder runs, so the
        // session must be filled before then.
        setEffect {
            OtpContract.Effect.GoToPhoneVerification(
                token = otpSessionStorage.token,
                phone = otpSessionStorage.phone,
                loginHash = otpSessionStorage.loginHash,
                otpType = otpSessionStorage.otpType,
                allowPhoneEditing = otpSessionStorage.allowPhoneEditing,
            )
        }
        listenAll(messageQueue) { message ->
            when (message) {
                // Cancellation navigates back, then publishes OtpCancelled through both enqueue
                // and send on the same queue.
                OtpBaseContract.Message.Cancelled -> {
                    setEffect {
                        OtpContract.Effect.GoBack
                    }
                    messageQueue.enqueue(OtpContract.Message.OtpCancelled)
                    messageQueue.send(OtpContract.Message.OtpCancelled)
                }
                // Phone entry only advances to code verification; nothing is published.
                PhoneNumberContract.Message.PhoneNumberEntered -> {
                    setEffect {
                        OtpContract.Effect.GoToCodeVerification
                    }
                }
                is VerificationCodeContract.Message.VerificationCodeConfirmed -> {
                    // A confirmed code also goes back, then forwards the confirmation's cookie and
                    // token as OtpPassed, again via both enqueue and send.
                    setEffect {
                        OtpContract.Effect.GoBack
                    }
                    messageQueue.enqueue(OtpContract.Message.OtpPassed(message.cookie, message.token))
                    messageQueue.send(OtpContract.Message.OtpPassed(message.cookie, message.token))
                }
                else -> {}
            }
        }
    }

    /**
     * No fields are needed because the screen renders no state.
     */
    override fun createInitialState(): UIState = object : UIState {}
}
