/*
 * Checks the legacy log-in's social results against a local server whose /auth/ handler records
 * each request's path and body and always answers 401, so the tests check only what was sent,
 * never a signed-in state. Before each test the SDK is initialised with the Plus ID option on, and
 * it is stopped after. One test posts a Blizzard result on the message queue, then opens Plus ID
 * from the log-in and calls its page's JavaScript bridge by reflection. The other hands the Plus
 * ID page's client a link request to another site. WebViews are found by walking the window's view
 * tree.
 */
package com.belrelia.sdk.auth.legacy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.belrelia.sdk.AXSConfigBuilder
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.hostGraph
import com.belrelia.sdk.shared.models.AXSSocialLoginOption
import com.belrelia.sdk.tap
import com.belrelia.sdk.waitFor
import com.belrelia.sdk.auth.legacy.ui.login.LogInViewModel
import com.belrelia.sdk.auth.legacy.ui.login.social.blizzard.BlizzardSignInViewModel
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.ui.MessageQueue
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the Blizzard and Plus ID pages hand back reaches the sign-in service through the log-in
 * screen that opened them (here a sign-in service that only records what it is sent); the Plus ID
 * page, opened from the log-in's other ways when the host offers it, closes once its script has
 * posted the user.
 */
@RunWith(RobolectricTestRunner::class)
class SocialSignInResultsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The server's handler thread fills this list and the test thread reads it through waitFor, so
     * it has to be thread-safe. Each entry is the request URI, a space, then the body text.
     */
    private val received = CopyOnWriteArrayList<String>()
    private lateinit var sdk: SdkStandIn

    @Before
    fun start() {
        sdk = SdkStandIn("auth/") { server ->
            server.createContext("/auth/") { exchange ->
                received += exchange.requestURI.toString() + " " + exchange.requestBody.reader().readText()
                // A length of -1 sends the 401 with no body. Every auth call therefore fails, and
                // nothing is ever stored as signed in.
                exchange.sendResponseHeaders(401, -1)
                exchange.close()
            }
        }
        // Setting Plus as a social option is what makes the log-in offer Plus ID under its other
        // ways, which the first test taps.
        AXSSdk.use(listOf(AXSAuthLegacy(), AXSFeatureFlags()))
            .init(context, AXSConfigBuilder("12_client", "secret").setSocialLoginOption(setOf(AXSSocialLoginOption.PLUS)).build())
        // Blocks until the SDK reports it is initialised. After 20 seconds withTimeout throws and
        // the test fails in setup.
        runBlocking { withTimeout(20_000) { AXSSdk.initialized.first { it } } }
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun theLogInScreenSignsInWithTheBlizzardCodeAndThePlusIdUser() {
        // Fetched before the message is sent, so that a log-in view model exists to take the
        // Blizzard result from the queue.
        AXSSdk.getKoin().get<LogInViewModel>()
        val queue = AXSSdk.getKoin().get<MessageQueue>()

        queue.trySend(BlizzardSignInViewModel.DataReceived("blizzard-code", "https://example.com/back"))
        // The code has to reach the migrate endpoint in a request URI or body. The lambda's text
        // lists what did arrive if this times out.
        waitFor({ "received: $received" }) { received.any { it.contains("flash/migrate/authenticate") && it.contains("blizzard-code") } }

        val logIn = hostGraph(AXSAuthLegacyUI.LogIn) { AXSSdk.get(AXSAuthLegacy::class).ui(it) }
        logIn.tap(context.getString(R.string.axs_log_in_more_ways))
        logIn.tap(context.getString(R.string.axs_log_in_with_plus_id))
        waitFor { logIn.window.decorView.webViews().isNotEmpty() }
        // The page's script talks to the app through the object registered under the name Android.
        // The shadow returns that object, so the test can play the script's part.
        val bridge = shadowOf(logIn.window.decorView.webViews().first()).getJavascriptInterface("Android")
        // The bridge's class may not be public, so postMessage is called by reflection with
        // accessibility forced on.
        bridge.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"token":"plus-token","signature":"signature","timestamp":"1700000000"}""")
        waitFor({ "received: $received" }) { received.any { it.contains("plusid/authenticate") && it.contains("plus-token") } }
        // No WebView left in the window means the Plus ID page closed after the user was posted.
        waitFor({ "the Plus ID page stays" }) { logIn.window.decorView.webViews().isEmpty() }
    }

    @Test
    fun aLinkToAnotherSiteOnThePlusIdPageOpensOutsideIt() {
        val plusId = hostGraph(AXSAuthLegacyUI.PlusIdSignIn) { AXSSdk.get(AXSAuthLegacy::class).ui(it) }
        waitFor { plusId.window.decorView.webViews().isNotEmpty() }
        val page = plusId.window.decorView.webViews().first()
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://example.com/help")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // True means the WebView itself won't load the link. The next lines check that it went to
        // an outside activity instead.
        assertTrue("the page left for another site", shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, link))
        val opened = shadowOf(plusId).nextStartedActivity
        // Action and data are compared as one list, so a mismatch shows both values.
        assertEquals(listOf(Intent.ACTION_VIEW, link.url), listOf(opened?.action, opened?.data))
    }

    private fun View.webViews(): List<WebView> = when (this) {
        is WebView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).webViews() }
        else -> emptyList()
    }
}
