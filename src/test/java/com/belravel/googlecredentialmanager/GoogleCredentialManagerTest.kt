/*
 * Tests the Google sign-in helper against a shadowed platform credential service. A successful
 * answer must post a ThirdPartyWebLoginEvent carrying the ID token, and a missing account must log
 * an error and post nothing. The shadow's companion answer is state shared across tests, and each
 * test sets it before calling signIn. signIn opens an activity, collects events from the RxBus and
 * waits until either an event or a logged throwable shows up.
 */
package com.belravel.googlecredentialmanager

import android.app.Activity
import android.content.Context
import android.credentials.Credential
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import com.belravel.common.android.TestSupport.waitFor
import com.belravel.common.android.bus.events.ThirdPartyWebLoginEvent
import com.belravel.common.android.util.RxBus
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog

/** The device's credential service, a sign-in service: it answers each request with [answer]. */
@Implements(android.credentials.CredentialManager::class)
class ShadowCredentialService {
    @Implementation
    fun getCredential(
        context: Context, request: GetCredentialRequest, cancellationSignal: CancellationSignal?,
        executor: Executor, callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>
    ) {
        // single() requires exactly one credential option in the request and fails otherwise; that
        // option's type becomes the returned credential's type.
        val type = request.credentialOptions.single().type
        // The answer goes through the caller's executor, the way the platform service hands back
        // its callback.
        executor.execute {
            // With an answer set, its data bundle is wrapped as a platform Credential of the
            // requested type; with none, the request fails with TYPE_NO_CREDENTIAL.
            answer?.let { callback.onResult(GetCredentialResponse(Credential(type, it.data))) }
                ?: callback.onError(GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "no account"))
        }
    }

    companion object {
        /**
         * Static across tests; every test sets it before signing in, so no earlier value carries
         * over.
         */
        var answer: GoogleIdTokenCredential? = null
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCredentialService::class])
class GoogleCredentialManagerTest {

    private fun signIn(): List<ThirdPartyWebLoginEvent> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = mutableListOf<ThirdPartyWebLoginEvent>()
        // Events are gathered into the list the caller gets back; registering before login means
        // no event is missed.
        RxBus.getInstance().register(ThirdPartyWebLoginEvent::class.java) { events.add(it) }
        // Filtering by authorized accounts is off, so any Google account on the device can answer,
        // not only ones already used with this client.
        val option = GetGoogleIdOption.Builder()
            .setServerClientId("client-id.apps.example")
            .setFilterByAuthorizedAccounts(false)
            .build()
        GoogleCredentialManager(option, activity).login()
        // The wait ends on either outcome: a posted event on success, or a throwable logged under
        // the helper's tag on failure.
        waitFor("the sign-in's answer") {
            events.isNotEmpty() || ShadowLog.getLogsForTag("GoogleCredentialManagerHelper").any { it.throwable != null }
        }
        return events
    }

    @Test
    fun theAccountsIdTokenIsPostedAsAGoogleLogin() {
        ShadowCredentialService.answer = GoogleIdTokenCredential.Builder().setId("fan@example.com").setIdToken("id-token-1").build()
        val event = signIn().single()
        // The event's webSSOObject carries the ID token itself as its jsonObject.
        assertEquals("id-token-1", event.webSSOObject.jsonObject)
    }

    @Test
    fun anErrorIsLoggedAndPostsNoLogin() {
        ShadowCredentialService.answer = null
        assertTrue(signIn().isEmpty())
        // The platform's TYPE_NO_CREDENTIAL error reaches the log as androidx's
        // NoCredentialException.
        assertTrue(ShadowLog.getLogsForTag("GoogleCredentialManagerHelper").any { it.throwable is androidx.credentials.exceptions.NoCredentialException })
    }
}
