package com.belrelia.sdk.account.ui.settings.account.password

import com.belrelia.sdk.auth.ui.base.PasswordRequirement
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.MutableStateFlow

/** Every requirement a new password has to meet. */
internal val PASSWORD_REQUIREMENTS: Set<PasswordRequirement> = PasswordRequirement.entries.toSet()

/** Changing the password, or creating one for an account that signed up through a partner. */
internal object ChangePasswordContract {
    data class InputState(
        val newPassword: String = "",
        val repeatedPassword: String = "",
    )

    enum class InputError { IncorrectPasswordFormat, PasswordsDoNotMatch }

    data class State(
        val createPassword: Boolean = false,
        val input: MutableStateFlow<InputState> = MutableStateFlow(InputState()),
        val passwordRequirements: MutableStateFlow<Set<PasswordRequirement>> = MutableStateFlow(emptySet()),
        val inputErrors: Set<InputError> = emptySet(),
        val saveEnabled: Boolean = false,
        val savingState: MutableStateFlow<Boolean> = MutableStateFlow(false),
    ) : UIState

    sealed interface Event : UIEvent {
        data object Save : Event
        data class SetPassword(val password: String) : Event
        data class SetRepeatedPassword(val password: String) : Event
    }

    sealed interface Effect : UIEffect {
        data object PasswordChanged : Effect
        data class Error(val error: Throwable) : Effect
    }

    /** Queued for the screens behind this one once the password is saved. */
    sealed interface Message : UIMessage {
        data object PasswordChanged : Message
        data object PasswordCreated : Message
    }
}
