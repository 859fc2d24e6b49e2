/*
 * Signs in with Facebook through the Facebook SDK's LoginManager, and ends that session when the
 * SDK signs out. startLogin registers a callback on this instance's callbackManager, then starts
 * the log-in with PERMISSIONS. Whichever outcome arrives unregisters the callback first and then
 * reports. signIn wraps the facebookSignIn helper in an AXSPendingResult. getUserData and
 * getCurrentProfile are the helpers that check an access token and fetch the profile for a
 * FacebookSession, waiting for the profile when it is not loaded yet.
 */
package com.belrelia.sdk.auth.providers.facebook

import android.content.Context
import androidx.activity.result.ActivityResultRegistryOwner
import com.belrelia.sdk.auth.providers.SignOutTracker
import com.belrelia.sdk.managers.AXSPendingResult
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.Profile
import com.facebook.ProfileTracker
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.belrelia.sdk.auth.providers.facebook.signIn as facebookSignIn

/** The Facebook log-in through the Facebook SDK's LoginManager. */
class FacebookSdkLoginManager : FacebookLoginManager, SignOutTracker {

    /**
     * Created once per instance and passed to both registerCallback and logInWithReadPermissions,
     * which ties the log-in's result to the callback below.
     */
    internal val callbackManager: CallbackManager = CallbackManager.Factory.create()

    override fun signIn(context: Context): AXSPendingResult<FacebookSession> = AXSPendingResult {
        facebookSignIn(context)
    }

    override fun startLogin(
        activity: Context,
        onSuccess: (AccessToken) -> Unit,
        onFailure: (FacebookException?) -> Unit,
        onCancel: () -> Unit,
    ) {
        // The log-in needs an activity result registry. Any other Context fails at once with a
        // null error, and no log-in starts.
        if (activity !is ActivityResultRegistryOwner) return onFailure(null)
        val loginManager = LoginManager.getInstance()
        // Each of the three outcomes unregisters the callback before reporting, so the callback
        // serves only this one log-in.
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                loginManager.unregisterCallback(callbackManager)
                onSuccess(result.accessToken)
            }

            override fun onCancel() {
                loginManager.unregisterCallback(callbackManager)
                onCancel()
            }

            override fun onError(error: FacebookException) {
                loginManager.unregisterCallback(callbackManager)
                onFailure(error)
            }
        })
        loginManager.logInWithReadPermissions(activity, callbackManager, PERMISSIONS)
    }

    /** Without an initialized Facebook SDK there is no Facebook session to end. */
    override fun signOut() {
        if (FacebookSdk.isInitialized()) LoginManager.getInstance().logOut()
    }

    /**
     * A sign-out of the SDK, reported through the tracker, also ends the Facebook session.
     */
    override fun onSignedOut() = signOut()

    /** A session needs both the user's id and a token that has not expired. */
    internal fun getUserData(userId: String?, accessToken: AccessToken?): Result<FacebookSession> =
        if (userId != null && accessToken != null && !accessToken.isExpired) {
            Result.success(FacebookSession(userId, accessToken.token))
        } else {
            // The failure carries no message; it only tells that the id is missing, the token is
            // missing, or the token has expired.
            Result.failure(Throwable())
        }

    /** The profile is fetched after a log-in, so it is awaited when not there yet. */
    internal fun getCurrentProfile(block: (Profile?) -> Unit) {
        // A profile already loaded is handed over at once, and no tracker is made.
        Profile.getCurrentProfile()?.let { return block(it) }
        // The tracker starts when it is constructed and stops on its first change, so block runs
        // once, possibly with a null profile.
        object : ProfileTracker() {
            override fun onCurrentProfileChanged(oldProfile: Profile?, currentProfile: Profile?) {
                stopTracking()
                block(currentProfile)
            }
        }
    }

    companion object {
        val PERMISSIONS = listOf("public_profile", "email")
    }
}
