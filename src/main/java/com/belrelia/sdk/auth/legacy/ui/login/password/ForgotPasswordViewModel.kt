/*
 * Drives the forgot-password screen by turning UI events into state updates and a reset-email
 * request. Email edits are stored in state, and readiness is then recomputed by an input
 * validation set. A reset first runs full validation and only then asks the auth manager to send
 * the email inside the async loader. The loader writes Loading, Idle or Error into the state's
 * loadingState holder. Validation errors come back through handleErrors, and a successful send
 * queues a message and emits a GoBack effect.
 */
package com.belrelia.sdk.auth.legacy.ui.login.password

import androidx.lifecycle.viewModelScope

import com.belrelia.sdk.auth.api.auth.AXSSignInError
import com.belrelia.sdk.auth.legacy.managers.AuthManager
import com.belrelia.sdk.auth.legacy.ui.login.password.ForgotPasswordContract.Effect
import com.belrelia.sdk.auth.legacy.ui.login.password.ForgotPasswordContract.Event
import com.belrelia.sdk.auth.legacy.ui.login.password.ForgotPasswordContract.LoadingState
import com.belrelia.sdk.auth.legacy.ui.login.password.ForgotPasswordContract.Message
import com.belrelia.sdk.auth.legacy.ui.login.password.ForgotPasswordContract.State
import com.belrelia.sdk.auth.legacy.ui.login.password.ForgotPasswordContract.ValidationError
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.utils.input.InputRequirements
import com.belrelia.sdk.ui.utils.input.InputValidation
import com.belrelia.sdk.ui.utils.input.InputValidators
import com.belrelia.sdk.utils.Patterns

import org.koin.android.annotation.KoinViewModel

/**
 * ViewModel para la pantalla de "Recuperar contraseña".
 *
 * Solicita el reseteo de contraseña por email a través del SDK de AXS Auth.
 * Valida el formato del email y gestiona los estados de carga y error.
 */
@KoinViewModel
internal class ForgotPasswordViewModel(
    private val authManager: AuthManager,
    private val messageQueue: MessageQueue,
    private val asyncLoader: AsyncLoader,
) : BaseViewModel<State, Event, Effect>() {

    override fun createInitialState(): State = State()

    /**
     * The email is read from state.value each time a check runs, so every check sees the latest
     * stored email. It must be non-empty and match Patterns.email, otherwise InvalidEmailFormat is
     * reported.
     */
    private val inputValidation = InputValidation<ValidationError>(::handleErrors) {
        register { state.value.email }
            .require { InputRequirements.notEmpty() }
            .validateBy(ValidationError.InvalidEmailFormat) {
                InputValidators.regex(Patterns.email)
            }
    }

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.ChangeEmail -> {
                setState {
                    copy(email = event.email)
                }
                // Readiness is evaluated against the state that already holds the new email
                setState {
                    copy(isReady = inputValidation.isReady())
                }
            }
            Event.ResetPassword -> resetPassword()
            Event.DismissError -> {
                // This mutates the same loading-state holder the async loader writes to, instead
                // of going through setState, so an Error value is replaced by Idle.
                currentState.loadingState.value = LoadingState.Idle
            }
        }
    }

    fun handleErrors(errors: Map<ValidationError, Boolean>) {
        setState {
            // Only entries flagged true count, and the first one in the map's iteration order is
            // shown. If none is flagged, for example {InvalidEmailFormat=false}, the result is
            // null and the shown error is cleared.
            copy(validationError = errors.filter { it.value }.keys.firstOrNull())
        }
    }

    /**
     * Ejecuta la validación y lanza el reseteo de contraseña mediante [AsyncLoader].
     */
    private fun resetPassword() {
        // When validation fails, this returns early, so no request is sent and the loading state
        // is left as it was.
        if (!inputValidation.validate()) return

        asyncLoader.load(
            scope = viewModelScope,
            completableProvider = {
                authManager.sendResetPasswordEmail(state.value.email).execute()
            },
            stateFlow = currentState.loadingState,
            loadingStateIndicator = { LoadingState.Loading },
            onResult = { result ->
                result.fold(
                    onSuccess = {
                        messageQueue.enqueue(Message.EmailSent)
                        setEffect { Effect.GoBack }
                        LoadingState.Idle
                    },
                    onFailure = { error ->
                        if (error is AXSSignInError && error.ipBlocked) {
                            // An IP-blocked sign-in error ends in Idle rather than Error, so no
                            // error message is set on this path.
                            LoadingState.Idle
                        } else {
                            // Every other failure carries the throwable's message, which may be
                            // null, into the Error state.
                            LoadingState.Error(error.message)
                        }
                    }
                )
            }
        )
    }
}
