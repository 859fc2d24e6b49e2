/*
 * Starts the SDK with an auth plugin forced onto the web log-in, launches the sign-in activity and
 * checks the authorize request loaded into its WebView. Setup points the host resolver at a local
 * base address through a system property before init, then blocks until the SDK reports it is
 * initialized. Teardown stops the SDK and clears the property, so later tests resolve hosts as
 * usual.
 */
package com.belrelia.sdk.auth

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.belrelia.sdk.AXSConfigBuilder
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.waitFor
import com.belrelia.sdk.auth.integration.AXSSignInActivity
import com.belrelia.sdk.features.AXSFeatureFlags
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Sign-in from the app: AXSSignInActivity opens the auth entry, which routes to the flow in use;
 * with the web log-in that is its page, opened with the PKCE challenge of this sign-in and the
 * app's redirect.
 */
@RunWith(RobolectricTestRunner::class)
class WebLogInStartTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        System.setProperty(HostResolver.BASE_URL_PROPERTY, "http://127.0.0.1:9/axs/")
        val auth = AXSAuth(AXSAuthConfig(loginClientId = "rockets-app", forceWebLogin = true))
        AXSSdk.use(listOf(auth, AXSFeatureFlags())).init(context, AXSConfigBuilder("12_client", "secret").build())
        // Waits for the first true value of the initialized flow; after 20 seconds withTimeout
        // throws and the test fails in setup.
        runBlocking { withTimeout(20_000) { AXSSdk.initialized.first { it } } }
    }

    @After
    fun stop() {
        // runCatching keeps a failing stop, for example after a failed init, from hiding the
        // test's own result.
        runCatching { AXSSdk.stop() }
        System.clearProperty(HostResolver.BASE_URL_PROPERTY)
    }

    /**
     * Depth-first search that returns the first WebView found, or null when the tree holds none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun signInOpensTheWebLogInPage() {
        val controller = Robolectric.buildActivity(AXSSignInActivity::class.java, Intent(context, AXSSignInActivity::class.java)).setup()
        // The WebView is polled for before its last loaded URL is read, since it may not be in the
        // tree right after setup.
        waitFor { findWebView(controller.get().window.decorView) != null }
        val webView = findWebView(controller.get().window.decorView)

        assertFalse(controller.get().isFinishing)
        assertNotNull(webView)
        val url = android.net.Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertTrue(url.path!!.endsWith("connect/authorize"))
        assertEquals("rockets-app", url.getQueryParameter("client_id"))
        assertEquals("S256", url.getQueryParameter("code_challenge_method"))
        // An S256 challenge is the base64url-encoded SHA-256 digest of the verifier without
        // padding, so its 32 bytes give 43 characters.
        assertEquals(43, url.getQueryParameter("code_challenge")!!.length)
        // The redirect's scheme is the app's package name, followed by login/callback.
        assertEquals("${context.packageName}://login/callback", url.getQueryParameter("redirect_uri"))
    }
}
