/*
 * Drives the account-verification screen: on creation it sends a verification email using the
 * session read when the view model is built, then reacts to reload, resend, clear and close
 * events. The loading and notification flows are passed into the initial state, so the screen
 * observes the same flows the handlers write to. Both a confirmed reload and a close request emit
 * GoBack and post the Verified message to the message queue.
 */
package com.belrelia.sdk.auth.legacy.ui.verify

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.analytics.ErrorTracker
import com.belrelia.sdk.auth.legacy.api.auth.AXSTempToken
import com.belrelia.sdk.auth.legacy.managers.AuthManager
import com.belrelia.sdk.auth.legacy.state.AuthStateManager
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class VerifyAccountViewModel(
    private val authStateManager: AuthStateManager,
    private val authManager: AuthManager,
    private val asyncLoader: AsyncLoader,
    private val messageQueue: MessageQueue,
    private val errorTracker: ErrorTracker,
) : BaseFlowViewModel<VerifyAccountContract.State, VerifyAccountContract.Event, VerifyAccountContract.Effect>() {

    private val isLoading = MutableStateFlow(false)
    private val notification = MutableStateFlow<VerifyAccountContract.Notification?>(null)
    /**
     * The session is read once here, so later session changes are not seen by this view model.
     */
    private val authSession = authStateManager.getSession()

    /**
     * Initializers run in declaration order, so authSession must stay above this block or
     * sendEmail would see null.
     */
    init {
        sendEmail()
    }

    override fun createInitialState(): VerifyAccountContract.State {
        return VerifyAccountContract.State(
            isLoading = isLoading,
            notification = notification,
        )
    }

    override suspend fun handleEventAsync(event: VerifyAccountContract.Event) {
        when (event) {
            VerifyAccountContract.Event.ReloadAccount -> reloadAccount()
            VerifyAccountContract.Event.SendVerificationEmail -> sendEmail()
            // Setting null removes the current notification.
            VerifyAccountContract.Event.ClearNotification -> notification.value = null
            VerifyAccountContract.Event.TryToClose -> continueAuth()
        }
    }

    /**
     * GoBack is set before the Verified message is enqueued and then sent.
     */
    private suspend fun continueAuth() {
        setEffect { VerifyAccountContract.Effect.GoBack }
        messageQueue.enqueue(VerifyAccountContract.Message.Verified)
        messageQueue.send(VerifyAccountContract.Message.Verified)
    }

    private fun sendEmail() {
        // With no session, no request is made: the error is tracked, the auth state cleared and an
        // auth error shown.
        if (authSession == null) {
            trackAuthStateManagerError()
            authStateManager.clear()
            setEffect { VerifyAccountContract.Effect.ShowAuthError }
            return
        }

        asyncLoader.load(
            scope = viewModelScope,
            isLoading = isLoading,
            dataSource = { authManager.sendMigrationEmail(authSession.email, authSession.token).execute() },
            onResult = { result ->
                notification.value = when (result.exceptionOrNull()) {
                    // Any exception from the request maps to ErrorSendingEmail; only an
                    // exception-free result maps to EmailSent.
                    null -> VerifyAccountContract.Notification.EmailSent
                    else -> VerifyAccountContract.Notification.ErrorSendingEmail
                }
            },
        )
    }

    private fun reloadAccount() {
        // The safe cast yields null for a missing session or any token that is not an AccessToken;
        // unlike sendEmail, this path only tracks the error.
        val token = authSession?.token as? AXSTempToken.AccessToken
        if (token == null) {
            trackAuthStateManagerError()
            return
        }

        asyncLoader.load(
            scope = viewModelScope,
            isLoading = isLoading,
            dataSource = { authManager.updateFlashAccountMigrationRequirement(token.token).execute() },
            onResult = { result ->
                if (result.isSuccess && result.getOrNull() == true) {
                    setEffect { VerifyAccountContract.Effect.GoBack }
                    messageQueue.enqueue(VerifyAccountContract.Message.Verified)
                    messageQueue.send(VerifyAccountContract.Message.Verified)
                }
            }
        )
    }

    private fun trackAuthStateManagerError() {
        errorTracker.trackError(NullPointerException(), "authStateManager.getSession() is null")
    }
}
