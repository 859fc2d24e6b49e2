/*
 * Defines what the reset screen holds and exchanges: its State, the events the view sends, a
 * GoBack effect, and an EmailSent message for the screen that opened it.
 */
package com.belrelia.sdk.auth.legacy.ui.login.password

import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The reset-password screen: the user enters an e-mail and a reset link is sent to it.
 */
object ForgotPasswordContract {

    /**
     * Copies of State made with copy share the same loadingState flow, because a data class copy
     * keeps the reference; only a newly built State gets a fresh Idle flow.
     */
    data class State(
        val email: String = "",
        val isReady: Boolean = false,
        val validationError: ValidationError? = null,
        val loadingState: MutableStateFlow<LoadingState> = MutableStateFlow(LoadingState.Idle),
    ) : UIState {
        fun isDataReady(): Boolean = isReady
    }

    sealed class LoadingState {
        data object Idle : LoadingState()
        data object Loading : LoadingState()
        /**
         * Error may carry a null message.
         */
        data class Error(val message: String?) : LoadingState()
    }

    enum class ValidationError {
        InvalidEmailFormat,
    }

    sealed class Event : UIEvent {
        data class ChangeEmail(val email: String) : Event()
        data object ResetPassword : Event()
        data object DismissError : Event()
    }

    sealed class Effect : UIEffect {
        data object GoBack : Effect()
    }

    sealed class Message : UIMessage {
        /** The reset e-mail was sent. */
        data object EmailSent : Message()
    }
}
