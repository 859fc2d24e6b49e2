package com.belrelia.sdk.auth.legacy.ui.mfa.email

import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The unverified e-mail step: a verification e-mail is sent, and the user confirms once the link
 * in it is opened (or asks for it again).
 */
object UnverifiedEmailContract {

    /**
     * [stepNumber] is true when the e-mail also recognizes this device (a second step).
     */
    data class State(
        val stepNumber: Boolean = false,
        val helpUrl: String = "",
        val emailResendState: MutableStateFlow<LoadingState> = MutableStateFlow(LoadingState.Idle),
        val emailVerificationState: MutableStateFlow<LoadingState> = MutableStateFlow(LoadingState.Idle),
        /** The account was checked as often as allowed without the e-mail being verified. */
        val reloadLimitReached: Boolean = false,
    ) : UIState {
        /** The help page the unverified e-mail banners link to. */
        val supportUrl: String
            get() = helpUrl
    }

    sealed class LoadingState {
        data object Idle : LoadingState()
        data object InProgress : LoadingState()
    }

    sealed class Event : UIEvent {
        data object CheckStatus : Event()
        data object Resend : Event()
        data object DismissSuccessMessage : Event()
        data object Cancel : Event()
    }

    sealed class Effect : UIEffect {
        data object GoBack : Effect()
        data object ShowAuthError : Effect()
        data object EmailSent : Effect()
        data object EmailResent : Effect()
        data object EmailResentTwice : Effect()
        data object MaxResendAttemptsReached : Effect()
        data object EmailResendError : Effect()
        data object EmailVerified : Effect()
        data object EmailNotVerified : Effect()
        data object EmailVerificationError : Effect()
    }

    sealed class Message : UIMessage {
        /** The e-mail is verified; the sign-in can go on. */
        data object EmailVerified : Message()
    }
}
