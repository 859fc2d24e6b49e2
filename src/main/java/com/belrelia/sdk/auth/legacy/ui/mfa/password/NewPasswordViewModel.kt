/*
 * Backs a set-new-password screen: the two typed passwords live in one input flow, which drives
 * the list of passed password requirements and a validation flow whose readiness becomes the
 * screen's canSave flag. Events either edit that input, submit the password through AsyncLoader,
 * or post a result message and navigate back. Submitting needs the auth session captured at
 * construction, and its token must be an access token. The loader toggles isSaving while the
 * request runs, and on failure the input is wiped and the error is shown.
 */
package com.belrelia.sdk.auth.legacy.ui.mfa.password

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.analytics.ErrorTracker
import com.belrelia.sdk.auth.legacy.api.auth.AXSTempToken
import com.belrelia.sdk.auth.legacy.managers.AuthManager
import com.belrelia.sdk.auth.legacy.state.AuthStateManager
import com.belrelia.sdk.auth.legacy.ui.AuthResultContract
import com.belrelia.sdk.auth.ui.base.PasswordRequirement
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.utils.input.InputRequirements
import com.belrelia.sdk.ui.utils.input.InputValidationFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.koin.android.annotation.KoinViewModel

/**
 * The ViewModel used for the setNewPassword screen.
 */
@KoinViewModel
internal class NewPasswordViewModel(
    private val authStateManager: AuthStateManager,
    private val authManager: AuthManager,
    private val messageQueue: MessageQueue,
    private val asyncLoader: AsyncLoader,
    private val errorTracker: ErrorTracker
) : BaseFlowViewModel<NewPasswordContract.State, NewPasswordContract.Event, NewPasswordContract.Effect>() {

    /**
     * Read once when the ViewModel is created, so resetPassword works with this value rather than
     * re-querying authStateManager.
     */
    private val authSession = authStateManager.getSession()
    private val input = MutableStateFlow(NewPasswordContract.InputState())
    private val isSaving = MutableStateFlow(false)
    /**
     * Recomputed on every input emission, so both the UI list and the third validation rule follow
     * each keystroke.
     */
    private val passedRequirements = input.map { validateRequirements(it.password, it.repeatedPassword) }
    private val validation = InputValidationFlow<Unit> {
        register(
            input.map { it.password },
        ) {
            require { InputRequirements.notEmpty() }
        }

        register(
            input.map { it.repeatedPassword }
        ) {
            require { InputRequirements.notEmpty() }
        }

        register(
            passedRequirements
        ) {
            // Only ready when every requirement passed: with five entries, a result of size 4
            // (say, no digit) keeps canSave false.
            require {
                InputRequirements.check {
                    it.size == PASSWORD_REQUIREMENTS.size
                }
            }
        }
    }

    /**
     * The state holds the flows themselves, not snapshots, so the UI keeps observing live values
     * after creation.
     */
    override fun createInitialState() = NewPasswordContract.State(
        input = input,
        saving = isSaving,
        canSave = validation.isReady,
        passedRequirements = passedRequirements
    )

    override suspend fun handleEventAsync(event: NewPasswordContract.Event) {
        when (event) {
            is NewPasswordContract.Event.SetPassword ->
                updateInput { it.copy(password = event.password) }

            is NewPasswordContract.Event.SetRepeatedPassword ->
                updateInput { it.copy(repeatedPassword = event.password) }

            NewPasswordContract.Event.ChangePassword ->
                resetPassword()

            NewPasswordContract.Event.Cancel -> {
                messageQueue.enqueue(AuthResultContract.Message.Cancelled)
                messageQueue.send(AuthResultContract.Message.Cancelled)
                setEffect { NewPasswordContract.Effect.GoBack }
            }

            NewPasswordContract.Event.DismissSuccessBanner -> {
                messageQueue.enqueue(NewPasswordContract.Message.Updated)
                messageQueue.send(NewPasswordContract.Message.Updated)
                setEffect { NewPasswordContract.Effect.GoBack }
            }
        }
    }

    private fun resetPassword() {
        // Without a session, the error is tracked, auth state is cleared, and AuthError is emitted
        // without any network call.
        val sessionValue = authSession ?: run {
            errorTracker.trackError(NullPointerException(), "authStateManager.getSession() is null")
            authStateManager.clear()

            setEffect { NewPasswordContract.Effect.AuthError }

            return
        }

        // Only an access token allows setting a new password
        val token = (sessionValue.token as? AXSTempToken.AccessToken)?.token ?: return

        // isSaving is handed to the loader as its loading state, which is how the screen's saving
        // flag follows the request.
        asyncLoader.load(
            scope = viewModelScope,
            action = { authManager.setNewPassword(sessionValue.userId, input.value.password, token).execute() },
            loadingState = isSaving,
            resultHandler = { result ->
                if (result.isSuccess) {
                    setEffect { NewPasswordContract.Effect.PasswordReset }
                }

                result.exceptionOrNull()?.let { exception ->
                    updateInput { it.copy("", "") }
                    // Just before this, copy("", "") sets the first two InputState properties to
                    // empty strings, which also empties passedRequirements.
                    setEffect { NewPasswordContract.Effect.ShowError(exception) }
                }
            }
        )
    }

    /**
     * Every input edit goes through here, so the derived requirement and validation flows see each
     * change.
     */
    private fun updateInput(block: (NewPasswordContract.InputState) -> NewPasswordContract.InputState) {
        input.value = block(input.value)
    }

    /**
     * The isNotEmpty guard returns an empty list for an empty password, whatever each
     * requirement's validate would report.
     */
    fun validateRequirements(password: String, repeatedPassword: String) =
        PASSWORD_REQUIREMENTS.filter { password.isNotEmpty() && it.validate(password, repeatedPassword) }

    companion object {
        /**
         * This list's size is the bar the validation rule checks against, and its order sets the
         * order of the passed list.
         */
        private val PASSWORD_REQUIREMENTS = listOf(
            PasswordRequirement.Uppercase,
            PasswordRequirement.Lowercase,
            PasswordRequirement.Number,
            PasswordRequirement.Length,
            PasswordRequirement.Match
        )
    }
}
