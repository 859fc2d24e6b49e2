package com.belrelia.sdk.auth.providers.facebook

import android.content.Context
import com.belrelia.sdk.managers.AXSPendingResult
import com.facebook.AccessToken
import com.facebook.FacebookException

/** Sign-in with Facebook: the user's Facebook id and access token, for the SDK's social log-in. */
interface FacebookLoginManager {
    /** The cached Facebook session, or the one the Facebook log-in ends with. */
    fun signIn(context: Context): AXSPendingResult<FacebookSession>

    /** Runs the Facebook log-in and reports its access token, its error or its cancellation. */
    fun startLogin(
        activity: Context,
        onSuccess: (AccessToken) -> Unit,
        onFailure: (FacebookException?) -> Unit,
        onCancel: () -> Unit,
    )

    /** Ends the Facebook session. */
    fun signOut()
}

/** A Facebook user's id and access token. */
data class FacebookSession(val userId: String, val token: String)
