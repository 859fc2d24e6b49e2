/*
 * Base view model for social sign-in screens. Subclasses supply the sign-in and redirect URLs,
 * which seed the initial state, and a handler for the redirect URI. A ProcessRedirectUri event
 * runs that handler in a coroutine and then emits GoBack.
 */
package com.belrelia.sdk.auth.legacy.ui.login.social

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.ui.base.BaseViewModel
import kotlinx.coroutines.launch

abstract class SocialSignInViewModel : BaseViewModel<SocialSignInContract.State, SocialSignInContract.Event, SocialSignInContract.Effect>() {
    protected abstract val url: String
    protected abstract val redirectUrl: String

    protected abstract suspend fun handleUri(uri: Uri)

    override fun createInitialState() = SocialSignInContract.State(
        url = url,
        redirectUrl = redirectUrl
    )

    override fun handleEvent(event: SocialSignInContract.Event) {
        super.handleEvent(event)
        when (event) {
            is SocialSignInContract.Event.ProcessRedirectUri -> {
                viewModelScope.launch {
                    handleUri(event.uri)
                    // GoBack is emitted only after handleUri returns, so if handleUri throws, the
                    // screen stays open.
                    setEffect { SocialSignInContract.Effect.GoBack }
                }
            }
        }
    }
}
