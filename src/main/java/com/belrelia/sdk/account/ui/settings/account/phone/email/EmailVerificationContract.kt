/*
 * Defines the state, events, effects and notification types that the email verification screen and
 * its view model pass between them. State holds a polling flag and two mutable state flows for
 * sending and verification progress, and both flows start at Idle. Events go from the UI to the
 * view model. Effects come back carrying Notification values, which the screen turns into banners
 * or a toast.
 */
package com.belrelia.sdk.account.ui.settings.account.phone.email

import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.MutableStateFlow

object EmailVerificationContract {

    /**
     * Each default State builds its own flows, but copy() on a data class shares the same flow
     * objects, so a copied State still points at the original flows.
     */
    data class State(
        val pollingEnabled: Boolean = true,
        val emailSendingState: MutableStateFlow<EmailSendingState> = MutableStateFlow(EmailSendingState.Idle),
        val emailVerificationState: MutableStateFlow<EmailVerificationState> = MutableStateFlow(EmailVerificationState.Idle),
    ) : UIState

    sealed interface Event : UIEvent {
        data object ContinuePolling : Event
        data object ResendEmail : Event
    }

    sealed interface Effect : UIEffect {
        data object GoToPhoneVerification : Effect
        data class ShowNotification(val notification: Notification) : Effect
    }

    sealed interface Notification {
        data object EmailVerified : Notification
        data object EmailResent : Notification
        data object EmailResentTwice : Notification
        data object AccountNotVerified : Notification
        data class MaxResendAttemptsReached(val helpUrl: String) : Notification
        data class Error(val e: Throwable?) : Notification
    }

    enum class Message : UIMessage {
        EmailVerified,
    }

    class SamePhoneNumberException : Throwable()

    enum class EmailSendingState {
        Idle, Loading
    }

    enum class EmailVerificationState {
        Idle, Loading
    }

}
