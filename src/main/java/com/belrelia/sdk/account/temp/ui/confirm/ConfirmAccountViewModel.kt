/*
 * Backs a screen where the user with the loaded profile sets a password and repeats it, then
 * confirms the account. Edit events write into the state's input holder, and validity is
 * recomputed on each edit so isReady tracks it. Save runs full validation and sends the email and
 * password only when every rule passes. The async loader then drives savingState and turns the
 * outcome into a GoBack or ShowError effect.
 */
package com.belrelia.sdk.account.temp.ui.confirm

import androidx.lifecycle.viewModelScope

import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.state.AuthManager
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.utils.input.InputRequirements
import com.belrelia.sdk.ui.utils.input.InputValidation
import com.belrelia.sdk.ui.utils.input.InputValidators
import com.belrelia.sdk.utils.Patterns

import org.koin.android.annotation.KoinViewModel

@KoinViewModel
internal class ConfirmAccountViewModel(
    private val authManager: AuthManager,
    private val profileManager: ProfileManager,
    private val asyncLoader: AsyncLoader,
) : BaseViewModel<ConfirmAccountContract.State, ConfirmAccountContract.Event, ConfirmAccountContract.Effect>() {

    /**
     * Set once in init; the same rules feed isReady on every edit and the full check in save.
     */
    private val inputValidation: InputValidation<ConfirmAccountContract.InputError>
    override fun createInitialState(): ConfirmAccountContract.State {
        // A profile must already be loaded, because a null profile throws here. The email is taken
        // once and is the one sent on save.
        val profile = profileManager.profile!!
        return ConfirmAccountContract.State(
            email = profile.email,
        )
    }

    init {
        inputValidation = InputValidation(::handleInputErrors) {
            register { currentState.input.value.password }
                .require { InputRequirements.notEmpty() }
                .validateBy(ConfirmAccountContract.InputError.IncorrectPasswordFormat) {
                    InputValidators.regex(Patterns.password)
                }
            register { currentState.input.value.repeatedPassword }
                .require { InputRequirements.notEmpty() }
                .validateBy(ConfirmAccountContract.InputError.PasswordsDoNotMatch) {
                    // The repeat is compared with the password as it is when validation runs.
                    // Editing the password after a matching repeat can therefore make the pair
                    // fail.
                    InputValidators.check { repeatedPassword -> repeatedPassword == currentState.input.value.password }
                }
        }
    }

    override fun handleEvent(event: ConfirmAccountContract.Event) {
        super.handleEvent(event)
        when (event) {
            ConfirmAccountContract.Event.Save -> save()
            is ConfirmAccountContract.Event.SetPassword -> updateInput { copy(password = event.password) }
            is ConfirmAccountContract.Event.SetRepeatedPassword -> updateInput { copy(repeatedPassword = event.password) }
        }
    }

    /**
     * Only errors flagged true are kept. For example, {IncorrectPasswordFormat=true,
     * PasswordsDoNotMatch=false} leaves just IncorrectPasswordFormat in state.
     */
    fun handleInputErrors(errors: Map<ConfirmAccountContract.InputError, Boolean>) {
        setState { copy(inputErrors = errors.filter { it.value }.keys) }
    }

    private fun updateInput(block: ConfirmAccountContract.InputState.() -> ConfirmAccountContract.InputState) {
        // Input lives in a mutable holder rather than in the copied state, so it is written
        // directly first and isReady is then recomputed from the new value.
        currentState.input.value = currentState.input.value.block()
        setState { copy(isReady = inputValidation.isReady()) }
    }

    private fun save() {
        // Stops before any request when a rule fails, so a sign-in call is made only with input
        // that passes both rules.
        if (inputValidation.validate().not()) return
        asyncLoader.load(
            scope = viewModelScope,
            data = {
                authManager.confirmedPartnerSignIn(
                    email = currentState.email,
                    password = currentState.input.value.password
                ).execute()
            },
            flow = currentState.savingState,
            onLoadingFinished = { result ->
                result.fold(
                    onSuccess = { setEffect { ConfirmAccountContract.Effect.GoBack } },
                    onFailure = { setEffect { ConfirmAccountContract.Effect.ShowError(it) } }
                )
            },
        )
    }


}
