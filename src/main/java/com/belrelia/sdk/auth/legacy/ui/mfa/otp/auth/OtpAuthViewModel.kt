/*
 * Prepares the legacy authentication OTP step and relays its outcome. On creation it reads the
 * auth session. With no session, it reports the error, clears auth state and emits AuthError.
 * Otherwise it fills the shared OTP session storage with type, token or login hash and phone, then
 * emits GoToOtp. It then listens on the message queue: a cancel from the OTP flow emits GoBack and
 * forwards a cancellation result, while a passed OTP clears the storage and emits GoBack. It keeps
 * no UI state and handles no events.
 */
package com.belrelia.sdk.auth.legacy.ui.mfa.otp.auth

import com.belrelia.sdk.analytics.ErrorTracker
import com.belrelia.sdk.auth.legacy.api.auth.AXSTempToken
import com.belrelia.sdk.auth.legacy.state.AuthStateManager
import com.belrelia.sdk.auth.legacy.ui.AuthResultContract
import com.belrelia.sdk.auth.legacy.ui.mfa.otp.entry.OtpContract
import com.belrelia.sdk.auth.managers.otp.OtpSessionInMemoryStorage
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

import org.koin.android.annotation.KoinViewModel

@KoinViewModel
public class OtpAuthViewModel(
    messageQueue: MessageQueue,
    authStateManager: AuthStateManager,
    otpSessionStorage: OtpSessionInMemoryStorage,
    errorTracker: ErrorTracker,
) : BaseViewModel<UIState, UIEvent, OtpAuthContract.Effect>(){

    init {
        // Validate session
        val session = authStateManager.getSession()
        if(session == null) {
            errorTracker.trackError(
                NullPointerException(),
                "authStateManager.getSession() is null",
            )
            authStateManager.clear()
            setEffect { OtpAuthContract.Effect.AuthError }
        } else {
            // Configure OTP session
            otpSessionStorage.otpType = AXSOtpType.AuthAction
            otpSessionStorage.allowPhoneEditing = false

            // Extract token and phone from session
            otpSessionStorage.token = (session.token as? AXSTempToken.AccessToken)?.token
            otpSessionStorage.loginHash = (session.token as? AXSTempToken.LoginHash)?.loginHash
            otpSessionStorage.phone = session.phoneNumber

            setEffect { OtpAuthContract.Effect.GoToOtp }
        }

        listenAll(messageQueue) { msg ->
            when (msg) {
                OtpBaseContract.Message.Cancelled -> {
                    setEffect { OtpAuthContract.Effect.GoBack }
                    messageQueue.enqueue(AuthResultContract.Message.Cancelled)
                    messageQueue.send(AuthResultContract.Message.Cancelled)
                }
                is OtpContract.Message.OtpPassed -> {
                    otpSessionStorage.clear()
                    setEffect { OtpAuthContract.Effect.GoBack }
                }
                else -> Unit // Ignore other messages
            }
        }
    }

    override fun createInitialState(): UIState {
        // An empty anonymous state, since this screen is driven only by effects.
        return object : UIState {}
    }

    override fun handleEvent(event: UIEvent) {
        // No events to handle for OTP authentication
    }
}
