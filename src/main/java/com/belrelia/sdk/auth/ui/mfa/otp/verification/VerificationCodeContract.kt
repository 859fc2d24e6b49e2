/*
 * Groups the verification code screen's state, events, messages, effects and error type in one
 * object. State exposes every field as its own Flow, so each value can be collected and updated
 * separately.
 */
package com.belrelia.sdk.auth.ui.mfa.otp.verification

import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal object VerificationCodeContract {
    /**
     * Each default is a one-value flow, so State() gives an empty phone number and code,
     * DataNotReady, submit disabled, no error and resending Available.
     */
    data class State(
        val phoneNumber: Flow<String> = flowOf(""),
        val code: Flow<String> = flowOf(""),
        val codeSendingAttempt: Flow<CodeSendingAttempt> = flowOf(CodeSendingAttempt.DataNotReady),
        val codeSubmitAvailable: Flow<Boolean> = flowOf(false),
        val error: Flow<Throwable?> = flowOf(null),
        val sendNewCodeState: Flow<OtpBaseContract.CodeSendingState> = flowOf(OtpBaseContract.CodeSendingState.Available),
    ) : UIState

    sealed class Event : UIEvent {
        data object Cancel : Event()
        data object ResendCode : Event()
        data class SetCode(val code: String) : Event()
        data object SubmitCode : Event()
    }

    sealed class CodeSendingAttempt {
        data class DataReady(val isLoading: Boolean) : CodeSendingAttempt()
        data object InitialSending : CodeSendingAttempt()
        data object DataNotReady : CodeSendingAttempt()
    }

    sealed class Message : UIMessage {
        /**
         * token is nullable, so a confirmation may carry only the cookie.
         */
        data class VerificationCodeConfirmed(
            val cookie: String,
            val token: AXSAccessToken?
        ) : Message()
    }

    sealed class Effect : UIEffect {
        data object GoBack : Effect()
    }

    /**
     * Derives from Throwable, so it fits State.error, typed Throwable?.
     */
    class MaxAttemptsReachedException(msg: String? = null) : Throwable(msg)
}
