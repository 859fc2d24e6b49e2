/*
 * Signs in through the Facebook SDK as a suspending call that resolves to a FacebookSession
 * result. It first tries the already cached profile and access token through getUserData. Only if
 * that fails does it register a callback on the shared LoginManager and launch the read-permission
 * login. The coroutine then resumes from whichever callback fires.
 */
package com.belrelia.sdk.auth.providers.facebook

import android.content.Context
import androidx.activity.result.ActivityResultRegistryOwner
import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import kotlin.Result
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun FacebookSdkLoginManager.signIn(context: Context): Result<FacebookSession> =
    suspendCoroutine { continuation ->
        if (context !is ActivityResultRegistryOwner) {
            continuation.resume(Result.failure(Throwable()))
            return@suspendCoroutine
        }
        val profile = Profile.getCurrentProfile()
        val accessToken = AccessToken.getCurrentAccessToken()
        // A missing profile passes a null id; a success here skips the login screen entirely.
        val result = getUserData(profile?.id, accessToken)
        if (result.isSuccess) {
            continuation.resume(result)
        } else {
            LoginManager
                .getInstance()
                .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {

                    override fun onSuccess(result: LoginResult) {
                        // The profile may not be loaded yet right after login, so it is fetched
                        // before the session is built from the fresh token.
                        getCurrentProfile { currentProfile ->
                            proceedWithResult(getUserData(currentProfile?.id, AccessToken.getCurrentAccessToken()))
                        }
                    }

                    override fun onCancel() = proceedWithResult(Result.failure(Throwable()))

                    override fun onError(error: FacebookException) = proceedWithResult(Result.failure(Throwable()))

                    // Unregistering before resuming keeps the singleton LoginManager from sending
                    // a later login to this finished continuation, which would throw on a second
                    // resume.
                    private fun proceedWithResult(result: Result<FacebookSession>) {
                        LoginManager.getInstance().unregisterCallback(callbackManager)
                        continuation.resume(result)
                    }
                })
            // The callback is registered before login starts so no result can be missed.
            LoginManager.getInstance().logInWithReadPermissions(context, callbackManager, FacebookSdkLoginManager.PERMISSIONS)
        }
    }
