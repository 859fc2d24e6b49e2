/*
 * Drives the OTP container for a protected action: it seeds the shared in-memory OTP session, then
 * uses the saved phone number lookup and the session start result to choose the first inner
 * screen. It then routes messages from the inner screens through the message queue. Cancellation
 * and successful verification both close the container, and each also reports the outcome as an
 * OtpContract message. The protected-action state is cleared when the ViewModel is destroyed.
 */
package com.belrelia.sdk.auth.ui.mfa.otp.entry

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.managers.otp.OtpSessionInMemoryStorage
import com.belrelia.sdk.auth.managers.otp.actions.ProtectedActionStateManager
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.ui.base.authorized.AxsAuthorizedViewModel
import com.belrelia.sdk.auth.ui.mfa.otp.AXSOtpTarget
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.auth.ui.mfa.otp.phone.PhoneNumberContract
import com.belrelia.sdk.auth.ui.mfa.otp.verification.VerificationCodeContract
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam
import org.koin.core.annotation.Named

/**
 * ViewModel for the OTP container.
 *
 * It emits the container's [OtpContract.Effect] values, which choose the
 * initially visible inner screen and navigate between inner screens after that.
 */
@KoinViewModel
class OtpViewModel(
    @InjectedParam private val otpType: AXSOtpType,
    profileManager: ProfileManager,
    private val messageQueue: MessageQueue,
    private val otpSessionStorage: OtpSessionInMemoryStorage,
    @Named("ProtectedAction") private val otpManager: ProtectedActionStateManager,
    private val asyncLoader: AsyncLoader,
): AxsAuthorizedViewModel<UIState, UIEvent, OtpContract.Effect>(profileManager) {

    /**
     * The container keeps no screen state of its own; only effects and queue messages drive it.
     */
    override fun createInitialState(): UIState = object : UIState {}

    init {
        // Type and target go into the shared storage first, so inner screens reading it see them
        // before any session data arrives.
        otpSessionStorage.otpType = otpType
        otpSessionStorage.otpTarget = AXSOtpTarget.ProtectedAction
        // This can emit GoBack at once when no profile token exists, before the listener below is
        // started.
        loadSavedPhoneNumber()

        viewModelScope.launch { messageQueue.listenAll {
            when (it) {
                OtpBaseContract.Message.Cancelled -> {
                    setEffect {
                        OtpContract.Effect.GoBack
                    }
                    // Besides closing the container, cancellation is forwarded as OtpCancelled so
                    // outer listeners learn of it.
                    messageQueue.send(OtpContract.Message.OtpCancelled)
                }
                PhoneNumberContract.Message.PhoneNumberEntered -> {
                    setEffect {
                        OtpContract.Effect.GoToCodeVerification
                    }
                }
                is VerificationCodeContract.Message.VerificationCodeConfirmed -> {
                    // The storage is cleared once the verified cookie has been handed on, so later
                    // OTP flows start from empty session data.
                    applyOtpCookie(it.cookie, it.token)
                    otpSessionStorage.clear()
                }
            }
        } }
    }

    override fun onCleared() {
        super.onCleared()
        // viewModelScope is already cancelled here, so NonCancellable is what lets this clear call
        // still run to completion.
        viewModelScope.launch(NonCancellable) {
            otpManager.clear().execute()
        }
    }

    private fun loadSavedPhoneNumber() {
        val savedToken = profileManager.profile?.token
        // Without a token no OTP session is started, so the container closes.
        if (savedToken == null) {
            setEffect {
                OtpContract.Effect.GoBack
            }
            return
        }

        asyncLoader.load(
            scope = viewModelScope,
            data = {
                otpManager.getSavedPhoneNumber().execute()
            },
            onLoadingFinished = { result ->
                val getOrNull = result.getOrNull()
                if (result.isSuccess) {
                    val savedResult = getOrNull
                    // The start call is told whether a phone number was saved, and it reports
                    // either a new session or a restored one.
                    val sessionState = otpManager.startSession(otpType, savedResult != null).execute().getOrThrow()
                    if (sessionState == ProtectedActionStateManager.SessionState.NewSessionStarted) {
                        otpSessionStorage.token = savedToken
                        otpSessionStorage.phone = savedResult
                        // Editing is allowed only when nothing was saved; for example, a null
                        // saved number gives true.
                        otpSessionStorage.allowPhoneEditing = savedResult == null
                    }
                    setEffect {
                        // A restored session skips phone entry and goes straight to code entry.
                        when (sessionState) {
                            ProtectedActionStateManager.SessionState.ExistingSessionRestored ->
                                OtpContract.Effect.GoToCodeVerification

                            ProtectedActionStateManager.SessionState.NewSessionStarted ->
                                OtpContract.Effect.GoToPhoneVerification
                        }
                    }
                }

                if (result.exceptionOrNull() != null) {
                    // Any failed lookup closes the container instead of showing an inner screen.
                    setEffect {
                        OtpContract.Effect.GoBack
                    }
                }

            }
        )
    }

    /**
     * OtpPassed carries the cookie and optional token to listeners before the container is closed.
     */
    private fun applyOtpCookie(cookie: String, token: AXSAccessToken?) = viewModelScope.launch {
        messageQueue.send(OtpContract.Message.OtpPassed(cookie, token))
        setEffect {
            OtpContract.Effect.GoBack
        }
    }
}
