/*
 * Shows whether the signed-in profile has Facebook linked and lets the user link or unlink it.
 * Screen events go through handleEvent to connectFacebook or disconnectFacebook. Each of these
 * runs one AuthManager call through AsyncLoader and changes isFacebookConnected only when that
 * call succeeds. Unlinking right away needs a native account; otherwise the screen is sent to
 * create a password, and a PasswordCreated message on the shared queue then starts the unlink.
 */
package com.belrelia.sdk.account.ui.settings.account.social

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.account.ui.settings.account.password.ChangePasswordContract
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.state.AuthManager
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
internal class SocialAccountsViewModel(
    private val authManager: AuthManager,
    private val profileManager: ProfileManager,
    private val asyncLoader: AsyncLoader,
    messageQueue: MessageQueue,
) : BaseViewModel<SocialAccountsContract.State, SocialAccountsContract.Event, SocialAccountsContract.Effect>() {

    init {
        // Reacts to every PasswordCreated message on the queue, not only to ones that follow a
        // GoToCreatePassword effect from this model.
        listenAll(messageQueue) { message ->
            if (message == ChangePasswordContract.Message.PasswordCreated) {
                disconnectFacebook()
            }
        }
    }

    /**
     * Throws if no profile is loaded when the first state is built; a missing facebookInfo and an
     * inactive one both give false.
     */
    override fun createInitialState() =
        SocialAccountsContract.State(
            isFacebookConnected = profileManager.profile!!.facebookInfo?.isActive == true,
        )

    override fun handleEvent(event: SocialAccountsContract.Event) {
        super.handleEvent(event)
        when (event) {
            is SocialAccountsContract.Event.ConnectFB -> connectFacebook(event.userId)
            // Only native accounts can drop Facebook right away; others have to create a password first.
            SocialAccountsContract.Event.DisconnectFB -> when {
                isFBDisconnectAvailable() -> disconnectFacebook()
                else -> setEffect { SocialAccountsContract.Effect.GoToCreatePassword }
            }
        }
    }

    private fun connectFacebook(userId: String) {
        asyncLoader.load(viewModelScope,
            data = {
                authManager.connectFacebook(userId).execute()
            },
            onLoadingFinished = { result ->
                if (result.isSuccess) {
                    // A failed connect leaves the flag as it was, so the screen keeps showing the
                    // earlier state.
                    setState { copy(isFacebookConnected = true) }
                }
            }
        )
    }

    private fun disconnectFacebook() {
        asyncLoader.load(viewModelScope,
            data = {
                authManager.disconnectFacebook().execute()
            },
            onLoadingFinished = { result ->
                if (result.isSuccess) {
                    setState { copy(isFacebookConnected = false) }
                }
            }
        )
    }

    /**
     * A missing profile counts as non-native, so DisconnectFB then sends the user to create a
     * password instead of unlinking.
     */
    private fun isFBDisconnectAvailable(): Boolean =
        profileManager.profile?.run { isNative } ?: false
}
