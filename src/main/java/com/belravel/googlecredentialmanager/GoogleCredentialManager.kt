/*
 * Signs in with a Google ID token through Android Credential Manager and passes the token to the
 * rest of the app over RxBus. login builds a request from the supplied GetGoogleIdOption and
 * fetches a credential on an IO coroutine. handleLogin parses the Google ID token and posts a
 * ThirdPartyWebLoginEvent carrying it with the Google workflow type. logout clears the stored
 * credential state. credentialManager sits in the companion, so all instances share it, and each
 * new instance replaces it with one built for its own activity.
 */
package com.belravel.googlecredentialmanager

import android.app.Activity
import android.util.Log
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.belravel.common.android.bus.events.ThirdPartyWebLoginEvent
import com.belravel.common.android.model.WebSSOAuthObject
import com.belravel.common.android.thirdparty.data.AuthenticationType
import com.belravel.common.android.util.RxBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GoogleCredentialManager(private val googleIdOption: GetGoogleIdOption, private val activity: Activity) {

	init {
		credentialManager = CredentialManager.create(activity)
	}
	
	fun login() {
		
		val request: GetCredentialRequest = GetCredentialRequest.Builder()
			.addCredentialOption(googleIdOption)
			.build()
		
		GlobalScope.launch(Dispatchers.IO) {
			try {
				// Suspends until the user picks an account or the request fails; cancellation and
				// parsing errors end in the catch below and are only logged, so no event is
				// posted.
				val result = credentialManager.getCredential(activity, request)
				handleLogin(result)
				
			} catch (e: Exception) {
				e.printStackTrace()
				Log.w(TAG, e)
			}
		}
	}
	
	@Throws(GoogleIdTokenParsingException::class)
	private fun handleLogin(result: GetCredentialResponse) {
		val credential = result.credential
		// createFrom throws GoogleIdTokenParsingException when the credential data is not a Google
		// ID token; login's catch handles it.
		val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
		val idToken = googleIdTokenCredential.idToken
		Log.v(TAG, "id ${googleIdTokenCredential.id}")
		Log.v(TAG, "family name ${googleIdTokenCredential.familyName}")
		Log.v(TAG, "given name${googleIdTokenCredential.givenName}")
		Log.v(TAG, "display name${googleIdTokenCredential.displayName}")
		Log.v(TAG, "phone number${googleIdTokenCredential.phoneNumber}")
		Log.v(TAG, "profile picture uri ${googleIdTokenCredential.profilePictureUri}")
		
		// The event carries only the workflow type and the raw ID token; the profile fields above
		// are only logged.
		val webSSOAuthObject = WebSSOAuthObject(AuthenticationType.getWorkflowTypeFromAuthType(AuthenticationType.GOOGLE), idToken)
		
		// The event is posted from the IO coroutine's thread, not the main thread.
		RxBus.getInstance().post(ThirdPartyWebLoginEvent(webSSOAuthObject))
	}
	
	fun logout() {
		// Failures are only logged, and the caller gets no signal when clearing finishes.
		GlobalScope.launch(Dispatchers.IO) {
			try {
				credentialManager.clearCredentialState(ClearCredentialStateRequest())
			} catch (e: Exception) {
				Log.w(TAG, e)
			}
		}
	}
	
	companion object {
		private const val TAG = "GoogleCredentialManagerHelper"
		
		/**
		 * Set by every constructor, so it is initialized before login or logout can run.
		 */
		private lateinit var credentialManager: CredentialManager
	}
}
