package com.belrelia.sdk.auth.legacy.ui.login.social

import android.net.Uri
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

/**
 * A social sign-in page shown in a web view: it opens [State.url] and hands back the redirect to
 * [State.redirectUrl] it ends on.
 */
object SocialSignInContract {
    data class State(
        val url: String = "",
        val redirectUrl: String = "",
    ) : UIState

    sealed class Event : UIEvent {
        data class ProcessRedirectUri(val uri: Uri) : Event()
    }

    sealed class Effect : UIEffect {
        data object GoBack : Effect()
    }
}
