package com.belrelia.sdk.auth.legacy.ui.login.social.blizzard

import android.net.Uri
import com.belrelia.sdk.auth.legacy.ui.login.social.SocialData
import com.belrelia.sdk.auth.legacy.ui.login.social.SocialSignInViewModel
import com.belrelia.sdk.managers.UrlManager
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.UIMessage

/** Opens Blizzard's authorization page; the code it redirects with is sent as [DataReceived] to the log-in screen that opened it. */
class BlizzardSignInViewModel(
    private val socialData: SocialData,
    private val urlManager: UrlManager,
    private val messageQueue: MessageQueue,
) : SocialSignInViewModel() {
    /** The page finished with this code and redirect. */
    data class DataReceived(val token: String, val redirectUrl: String) : UIMessage

    override val url: String
        get() = urlManager.addQueryParameters(
            socialData.blizzard.authUrl,
            "client_id" to socialData.blizzard.clientId,
            "redirect_uri" to socialData.blizzard.redirectUrl,
            "response_type" to "code",
        )
    override val redirectUrl: String get() = socialData.blizzard.redirectUrl

    override suspend fun handleUri(uri: Uri) {
        val code = urlManager.getQueryParameter(uri, "code") ?: return
        messageQueue.send(DataReceived(code, redirectUrl))
    }
}
