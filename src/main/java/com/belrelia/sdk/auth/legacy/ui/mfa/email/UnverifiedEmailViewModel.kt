/*
 * Drives a screen that asks the user to verify their email: it sends a verification email as soon
 * as it is created, then reacts to check, resend, dismiss and cancel events. Sending and status
 * checks each run through the AsyncLoader against their own loading-state flow, and both methods
 * return early while that flow is InProgress so requests don't overlap. The two paths share
 * counters: a status check is ignored until a send has succeeded, each successful send resets the
 * reload count, and each successful check raises it toward the reload limit. A missing session
 * clears auth state and shows an auth error.
 */
package com.belrelia.sdk.auth.legacy.ui.mfa.email

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.analytics.ErrorTracker
import com.belrelia.sdk.auth.legacy.managers.MfaManager
import com.belrelia.sdk.auth.legacy.state.AuthStateManager
import com.belrelia.sdk.auth.legacy.ui.AuthResultContract
import com.belrelia.sdk.regions.managers.RegionsManager
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
internal class UnverifiedEmailViewModel(
    private val authStateManager: AuthStateManager,
    private val regionsManager: RegionsManager,
    private val messageQueue: MessageQueue,
    private val mfaManager: MfaManager,
    private val asyncLoader: AsyncLoader,
    private val errorTracker: ErrorTracker,
) : BaseViewModel<UnverifiedEmailContract.State, UnverifiedEmailContract.Event, UnverifiedEmailContract.Effect>() {

    companion object {
        /**
         * Once reloadAccountAttempts reaches 6, updateReloadState sets reloadLimitReached in the
         * state.
         */
        private const val MAX_ACCOUNT_LOAD_ATTEMPTS = 6
        /**
         * resendEmail makes no request once emailsSent is 3 or more.
         */
        private const val MAX_RESEND_ATTEMPTS = 3
    }

    /**
     * Set from the count returned by a successful send, not incremented here; while it is 0,
     * loadEmailVerificationState returns without a request.
     */
    private var emailsSent: Int = 0
    private var reloadAccountAttempts: Int = 0
    private var pollingEnabled: Boolean = true
    /**
     * Read once when the view model is built, so every later null check and token use sees this
     * same session.
     */
    private val session = authStateManager.getSession()

    init {
        // The session property is declared above this block, so it is already set when the first
        // send runs.
        resendEmail()
    }

    /**
     * With no session, stepNumber falls back to false.
     */
    override fun createInitialState(): UnverifiedEmailContract.State =
        UnverifiedEmailContract.State(
            stepNumber = session?.deviceRecognition ?: false,
            helpUrl = regionsManager.getCurrentLocaleData()?.helpUrl.orEmpty(),
            emailResendState = MutableStateFlow(UnverifiedEmailContract.LoadingState.Idle),
        )

    override fun handleEvent(event: UnverifiedEmailContract.Event) {
        super.handleEvent(event)
        when (event) {
            UnverifiedEmailContract.Event.CheckStatus -> loadEmailVerificationState()
            UnverifiedEmailContract.Event.Resend -> resendEmail()
            UnverifiedEmailContract.Event.DismissSuccessMessage -> {
                // The message is sent in a coroutine, while GoBack is set right away without
                // waiting for it.
                viewModelScope.launch { messageQueue.send(UnverifiedEmailContract.Message.EmailVerified) }
                setEffect { UnverifiedEmailContract.Effect.GoBack }
            }

            UnverifiedEmailContract.Event.Cancel -> {
                viewModelScope.launch {
                    // Cancelled is both enqueued and sent, in that order, within the same
                    // coroutine.
                    messageQueue.enqueue(AuthResultContract.Message.Cancelled)
                    messageQueue.send(AuthResultContract.Message.Cancelled)
                }
                setEffect { UnverifiedEmailContract.Effect.GoBack }
            }
        }
    }

    private fun resendEmail() {
        // Skips the request while an earlier send is still running.
        if (currentState.emailResendState.value == UnverifiedEmailContract.LoadingState.InProgress) {
            return
        }

        // For example, after the server reports 3 sent emails, a further Resend only yields
        // MaxResendAttemptsReached.
        if (emailsSent >= MAX_RESEND_ATTEMPTS) {
            setEffect { UnverifiedEmailContract.Effect.MaxResendAttemptsReached }
            return
        }

        // Without a session there is no token, so auth state is cleared instead of calling the
        // server.
        if (session == null) {
            trackAuthStateManagerError()
            authStateManager.clear()
            setEffect { UnverifiedEmailContract.Effect.ShowAuthError }
            return
        }

        // onResult returns Idle on both success and failure, so a finished send leaves the
        // InProgress guard above open for the next Resend.
        asyncLoader.load(
            scope = viewModelScope,
            stateFlow = currentState.emailResendState,
            callback = { mfaManager.sendVerificationEmail(session.token).execute() },
            transform = { UnverifiedEmailContract.LoadingState.InProgress },
            onResult = { resultResponse ->
                if (resultResponse.isSuccess) {
                    // The server's count picks the effect: 1 gives EmailSent, 2 EmailResent, 3
                    // EmailResentTwice, and any other value MaxResendAttemptsReached.
                    emailsSent = resultResponse.getOrThrow()
                    // A new email resets the check count to 0, which clears reloadLimitReached.
                    updateReloadState { 0 }
                    when (emailsSent) {
                        1 -> setEffect { UnverifiedEmailContract.Effect.EmailSent }
                        2 -> setEffect { UnverifiedEmailContract.Effect.EmailResent }
                        3 -> setEffect { UnverifiedEmailContract.Effect.EmailResentTwice }
                        else -> setEffect { UnverifiedEmailContract.Effect.MaxResendAttemptsReached }
                    }
                }

                if (resultResponse.isFailure) {
                    setEffect { UnverifiedEmailContract.Effect.EmailResendError }
                }
                UnverifiedEmailContract.LoadingState.Idle
            },
        )
    }

    private fun loadEmailVerificationState() {
        val state = currentState
        val isAlreadyInProgress = state.emailVerificationState.value == UnverifiedEmailContract.LoadingState.InProgress

        // Checks before any email has been sent are ignored.
        if (isAlreadyInProgress || emailsSent == 0) {
            return
        }

        if (session == null) {
            trackAuthStateManagerError()
            authStateManager.clear()
            setEffect { UnverifiedEmailContract.Effect.ShowAuthError }
            return
        }

        asyncLoader.load(
            scope = viewModelScope,
            stateFlow = state.emailVerificationState,
            callback = { mfaManager.getAccountValidationStatus(session.token).execute() },
            transform = { UnverifiedEmailContract.LoadingState.InProgress },
            onResult = { resultResponse ->
                if (resultResponse.isSuccess) {
                    val response = resultResponse.getOrThrow()
                    // Every successful check counts, verified or not; failed checks leave the
                    // count unchanged.
                    updateReloadState { it + 1 }
                    setEffect {
                        if (response.accountVerificationPassed) {
                            UnverifiedEmailContract.Effect.EmailVerified
                        } else {
                            UnverifiedEmailContract.Effect.EmailNotVerified
                        }
                    }
                }
                if (resultResponse.isFailure) {
                    setEffect { UnverifiedEmailContract.Effect.EmailVerificationError }
                }
                // A verified account stays InProgress so the status is not checked again
                if (resultResponse.isSuccess && resultResponse.getOrThrow().accountVerificationPassed) {
                    // Returning InProgress keeps the early return in this method active, so later
                    // CheckStatus events do nothing.
                    UnverifiedEmailContract.LoadingState.InProgress
                } else {
                    UnverifiedEmailContract.LoadingState.Idle
                }
            },
        )
    }

    private fun updateReloadState(block: (Int) -> Int) {
        // The block maps the old count to the new one, e.g. 0 to 0 after a send or 5 to 6 after a
        // check.
        reloadAccountAttempts = block(reloadAccountAttempts)
        setState {
            copy(
                reloadLimitReached = reloadAccountAttempts >= MAX_ACCOUNT_LOAD_ATTEMPTS,
            )
        }
        // False only at a multiple of 6 from 6 up: 6 or 12 give false, while 5 or 7 give true.
        pollingEnabled = reloadAccountAttempts < MAX_ACCOUNT_LOAD_ATTEMPTS || reloadAccountAttempts % MAX_ACCOUNT_LOAD_ATTEMPTS != 0
    }

    /**
     * The NullPointerException is built only to be reported, with a fixed message; it is never
     * thrown.
     */
    private fun trackAuthStateManagerError() {
        errorTracker.trackError(
            error = NullPointerException(),
            message = "authStateManager.getSession() is null",
        )
    }
}
