package com.belrelia.sdk.auth.legacy.ui.login.social.plusid

import androidx.lifecycle.ViewModel
import com.belrelia.sdk.auth.legacy.ui.login.social.SocialData
import com.belrelia.sdk.auth.legacy.ui.login.social.SocialSignInContract
import com.belrelia.sdk.auth.legacy.ui.login.social.buildPlusIdUrl
import com.belrelia.sdk.auth.models.AXSPlusIdUser
import com.belrelia.sdk.managers.UrlManager
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.utils.tryOrNull
import com.google.gson.Gson

/** The Plus ID page: it posts the signed-in user as JSON, which is sent as [DataReceived] to the log-in screen that opened it. */
class PlusIdSignInViewModel(
    socialData: SocialData,
    urlManager: UrlManager,
    private val messageQueue: MessageQueue,
) : ViewModel() {
    data class DataReceived(val user: AXSPlusIdUser) : UIMessage

    val state = SocialSignInContract.State(url = buildPlusIdUrl(socialData.plusId))

    /** A message that is no user is dropped; true once a user is sent (the page is done). */
    fun processMessage(message: String): Boolean {
        val user = tryOrNull { Gson().fromJson(message, AXSPlusIdUser::class.java) } ?: return false
        return messageQueue.trySend(DataReceived(user))
    }
}
