package com.belrelia.sdk.auth.legacy.ui.login.social.apple

import android.net.Uri
import com.belrelia.sdk.auth.legacy.ui.login.social.SocialData
import com.belrelia.sdk.auth.legacy.ui.login.social.SocialSignInViewModel
import com.belrelia.sdk.managers.UrlManager
import com.belrelia.sdk.ui.MessageQueue

/**
 * Opens Apple's authorization page; the code it redirects with is queued for the sign-in entry,
 * which signs in with it.
 */
class AppleSignInViewModel(
    private val socialData: SocialData,
    private val urlManager: UrlManager,
    private val messageQueue: MessageQueue,
) : SocialSignInViewModel() {
    override val url: String
        get() = urlManager.addQueryParameters(
            socialData.apple.authUrl,
            "client_id" to socialData.apple.clientId,
            "redirect_uri" to socialData.apple.redirectUrl,
            "response_type" to "code",
            "response_mode" to "query",
        )
    override val redirectUrl: String get() = socialData.apple.redirectUrl

    /** A redirect without a code (the user cancelled) hands nothing on. */
    override suspend fun handleUri(uri: Uri) {
        val code = urlManager.getQueryParameter(uri, "code") ?: return
        messageQueue.enqueue(AppleSignInContract.Message.DataReceived(AppleData(code, redirectUrl)))
    }
}
