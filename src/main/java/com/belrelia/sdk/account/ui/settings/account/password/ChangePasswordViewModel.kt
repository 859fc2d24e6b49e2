/*
 * Runs a screen that either creates or changes the user's password, chosen by the injected
 * createPassword flag. Each input event replaces the shared input value, then recomputes which
 * password requirements are met and whether saving is allowed. Save calls the matching AuthManager
 * operation through AsyncLoader, which tracks progress in savingState. When the call finishes, the
 * view model posts a message and an effect on success, or an error effect on failure.
 */
package com.belrelia.sdk.account.ui.settings.account.password

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.state.AuthManager
import com.belrelia.sdk.auth.ui.base.PasswordRequirement
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.utils.input.InputRequirements
import com.belrelia.sdk.ui.utils.input.InputValidation
import com.belrelia.sdk.ui.utils.input.InputValidators
import com.belrelia.sdk.utils.Patterns
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@KoinViewModel
internal class ChangePasswordViewModel(
    @InjectedParam private val createPassword: Boolean,
    private val authManager: AuthManager,
    private val asyncLoader: AsyncLoader,
    private val messageQueue: MessageQueue,
) : BaseViewModel<ChangePasswordContract.State, ChangePasswordContract.Event, ChangePasswordContract.Effect>() {

    /**
     * Each registered getter reads currentState when validation runs, so results reflect the
     * latest input. Errors are passed to handleInputErrors.
     */
    private val inputValidation = InputValidation(::handleInputErrors) {
        register { currentState.input.value.newPassword }
            .require(InputRequirements::notEmpty)
            .validateBy(ChangePasswordContract.InputError.IncorrectPasswordFormat) {
                InputValidators.regex(Patterns.password)
            }

        register { currentState.input.value.repeatedPassword }
            .require(InputRequirements::notEmpty)
            .validateBy(ChangePasswordContract.InputError.PasswordsDoNotMatch) {
                // Compares against the current newPassword, so editing only the first field can
                // change whether this check passes.
                InputValidators.check { repeatedPassword: String ->
                    repeatedPassword == currentState.input.value.newPassword
                }
            }

        // All password requirements have to be met
        register { currentState.passwordRequirements.value }
            .require { InputRequirements.check { it.size == PASSWORD_REQUIREMENTS.size } }
    }

    override fun createInitialState(): ChangePasswordContract.State {
        return ChangePasswordContract.State(
            createPassword = createPassword
        )
    }

    override fun handleEvent(event: ChangePasswordContract.Event) {
        super.handleEvent(event)
        when (event) {
            ChangePasswordContract.Event.Save -> save()
            is ChangePasswordContract.Event.SetPassword -> updateInput { copy(newPassword = event.password) }
            is ChangePasswordContract.Event.SetRepeatedPassword -> updateInput { copy(repeatedPassword = event.password) }
        }
    }

    /**
     * Keeps only the errors flagged true. For example, {IncorrectPasswordFormat=true,
     * PasswordsDoNotMatch=false} becomes {IncorrectPasswordFormat}.
     */
    internal fun handleInputErrors(errors: Map<ChangePasswordContract.InputError, Boolean>) {
        setState {
            copy(
                inputErrors = errors
                    .filter { (_, validate) -> validate }
                    .keys
            )
        }
    }

    private fun updateInput(block: ChangePasswordContract.InputState.() -> ChangePasswordContract.InputState) {
        currentState.input.value = currentState.input.value.block()
        // Checks each requirement against both fields and keeps the ones that pass. For example,
        // "abc" meets Lowercase but not Uppercase, Number or Length.
        val passwordRequirements = PASSWORD_REQUIREMENTS.filter {
            it.validate(
                currentState.input.value.newPassword,
                currentState.input.value.repeatedPassword
            )
        }.toSet()
        // Save is enabled only when every registered validation passes and the passing set equals
        // all four requirements.
        val isSaveEnabled = inputValidation.validate() && passwordRequirements == PASSWORD_REQUIREMENTS
        setState {
            copy(
                saveEnabled = isSaveEnabled,
            )
        }
        currentState.passwordRequirements.value = passwordRequirements
    }

    private fun save() {
        // The data block runs in viewModelScope. The createPassword flag picks which AuthManager
        // operation to apply to newPassword.
        asyncLoader.load(
            scope = viewModelScope,
            data = {
                val userOperation =
                    if (createPassword) authManager::createPassword
                    else authManager::changePassword
                userOperation(currentState.input.value.newPassword).execute()
            },
            flow = currentState.savingState,
            onLoadingFinished = { result ->
                result.onFailure {
                    // Failure emits an Error effect carrying the exception and sends no message.
                    setEffect { ChangePasswordContract.Effect.Error(it) }
                }.onSuccess {
                    // Queues a message that depends on the mode. The effect emitted next is
                    // PasswordChanged in both modes.
                    messageQueue.send(
                        if (createPassword) ChangePasswordContract.Message.PasswordCreated
                        else ChangePasswordContract.Message.PasswordChanged
                    )
                    setEffect { ChangePasswordContract.Effect.PasswordChanged }
                }
                false
            }
        )
    }

    companion object {
        /**
         * This is the full set that updateInput compares against. The input validation's size
         * check also relies on it containing exactly these four requirements.
         */
        private val PASSWORD_REQUIREMENTS: Set<PasswordRequirement> = setOf(
            PasswordRequirement.Uppercase,
            PasswordRequirement.Lowercase,
            PasswordRequirement.Number,
            PasswordRequirement.Length,
        )
    }
}
