/*
 * Defines the new password screen's state, events, effects and its Updated message. Every State
 * field is a flow that defaults to a single value, so an untouched State shows an empty form with
 * nothing saving, saving disabled and no requirements passed.
 */
package com.belrelia.sdk.auth.legacy.ui.mfa.password

import com.belrelia.sdk.auth.ui.base.PasswordRequirement
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * The new password step: a stale password is replaced before the sign-in ends.
 */
object NewPasswordContract {

    /**
     * The two typed entries are kept together so that one flow carries both.
     */
    data class InputState(
        val password: String = "",
        val repeatedPassword: String = "",
    )

    data class State(
        val input: Flow<InputState> = flowOf(InputState()),
        val saving: Flow<Boolean> = flowOf(false),
        val canSave: Flow<Boolean> = flowOf(false),
        val passedRequirements: Flow<List<PasswordRequirement>> = flowOf(emptyList()),
    ) : UIState

    sealed class Event : UIEvent {
        data class SetPassword(val password: String) : Event()
        data class SetRepeatedPassword(val password: String) : Event()
        data object ChangePassword : Event()
        data object Cancel : Event()
        data object DismissSuccessBanner : Event()
    }

    /**
     * ShowError carries the failure itself rather than a message string.
     */
    sealed class Effect : UIEffect {
        data object GoBack : Effect()
        data object AuthError : Effect()
        data object PasswordReset : Effect()
        data class ShowError(val error: Throwable) : Effect()
    }

    sealed class Message : UIMessage {
        /** The password is replaced; the sign-in can go on. */
        data object Updated : Message()
    }
}
