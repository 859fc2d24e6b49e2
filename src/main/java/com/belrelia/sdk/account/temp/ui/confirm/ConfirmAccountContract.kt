/*
 * Declares the state, events and effects of the confirm-account screen. The two password fields
 * arrive as SetPassword and SetRepeatedPassword events, Save submits them, and GoBack or ShowError
 * report the outcome.
 */
package com.belrelia.sdk.account.temp.ui.confirm

import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.MutableStateFlow

/** Confirming a temporary account: the member sets a password for the e-mail it was made with. */
internal object ConfirmAccountContract {
    data class InputState(
        val password: String = "",
        val repeatedPassword: String = "",
    )

    /**
     * Held in a Set in State, so both errors can show at once and neither repeats.
     */
    enum class InputError { IncorrectPasswordFormat, PasswordsDoNotMatch }

    /**
     * input and savingState are mutable flows held inside State, so they can change without a new
     * State. email, inputErrors and isReady change only by copying.
     */
    data class State(
        val email: String = "",
        val input: MutableStateFlow<InputState> = MutableStateFlow(InputState()),
        val inputErrors: Set<InputError> = emptySet(),
        val isReady: Boolean = false,
        val savingState: MutableStateFlow<Boolean> = MutableStateFlow(false),
    ) : UIState

    sealed interface Event : UIEvent {
        data object Save : Event
        data class SetPassword(val password: String) : Event
        data class SetRepeatedPassword(val password: String) : Event
    }

    sealed interface Effect : UIEffect {
        data object GoBack : Effect
        data class ShowError(val error: Throwable) : Effect
    }
}
