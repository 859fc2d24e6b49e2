package com.belrelia.sdk.auth

import com.belrelia.sdk.SdkStandIn
import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.features.AXSFeatureFlags
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Sign-in through the AXSAuth plugin against the sign-in stand-in: the token the service gives
 * for an account's e-mail and password signs the user in (profile loaded, callbacks told), and
 * signing out clears it.
 */
@RunWith(RobolectricTestRunner::class)
class AXSAuthSignInTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn.auth()
        // The host adds the feature flags, which the web log-in migration waits for.
        sdk.start(context, listOf(AXSAuth(), AXSFeatureFlags()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun signInLoadsTheProfileAndTellsTheCallbacksAndSignOutClearsIt() = runBlocking {
        val auth = AXSSdk.auth
        val events = mutableListOf<String>()
        auth.registerCallback(object : AuthCallback {
            override fun onSignedIn(profile: AXSUserProfile) {
                events += "in:" + profile.email
            }

            override fun onSignedOut() {
                events += "out"
            }
        })
        assertFalse(auth.isAuthorized())

        val profile = auth.auth.login(sdk.tokenFor("fan@example.com", "rockets123")).execute().getOrThrow()

        assertEquals("fan@example.com", profile.email)
        assertTrue(auth.isAuthorized())
        withTimeout(20_000) { while ("in:fan@example.com" !in events) { ShadowLooper.idleMainLooper(); kotlinx.coroutines.delay(20) } }

        auth.signOut().join()

        assertFalse(auth.isAuthorized())
        withTimeout(20_000) { while (events.last() != "out") { ShadowLooper.idleMainLooper(); kotlinx.coroutines.delay(20) } }
    }
}
