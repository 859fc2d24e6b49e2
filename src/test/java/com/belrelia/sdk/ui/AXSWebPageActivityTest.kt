/*
 * Starts a local server through SdkStandIn with SdkModule's routes and initialises AXSSdk with the
 * UI module. The test then opens AXSWebPageActivity on a page under the server's base. It checks
 * that the activity stays open and that its WebView has JavaScript enabled and has loaded that
 * URL. The WebView is found by walking the view tree.
 */
package com.belrelia.sdk.ui

import com.belrelia.sdk.SdkStandIn
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.belrelia.sdk.AXSConfigBuilder
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.waitFor
import com.belrelia.sdk.ui.integration.AXSWebPageActivity
import java.net.URL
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
import org.robolectric.Shadows.shadowOf
import server.SdkModule

@RunWith(RobolectricTestRunner::class)
class AXSWebPageActivityTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn { SdkModule.register(it, null) }
        // The SDK is initialised after the server is up and before any activity is built.
        AXSSdk.use(AXSSdkUI()).init(context, AXSConfigBuilder("12_client", "secret").build())
    }

    @After
    fun stop() {
        sdk.stop()
    }

    /**
     * Depth-first search: returns the view if it is a WebView, otherwise the first WebView found
     * under its children, otherwise null.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun showsTheStandInPageInTheWebView() {
        // The path is appended to sdk.base with no separator in between.
        val url = "${sdk.base}web/pages/seat-map"
        // The stand-in serves the page the activity is given.
        assertTrue(URL(url).readText().contains("<h1>seat-map</h1>"))

        val controller = Robolectric.buildActivity(
            AXSWebPageActivity::class.java,
            AXSWebPageActivity.getIntent(context, url, "Seat map")
        ).setup()
        val activity = controller.get()
        // Loading can finish after setup returns, so the test polls until a WebView exists and
        // reports a loaded URL before checking it.
        waitFor { findWebView(activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl } != null }

        assertFalse(activity.isFinishing)
        val webView = findWebView(activity.window.decorView)
        assertNotNull(webView)
        assertTrue(webView!!.settings.javaScriptEnabled)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
    }
}
