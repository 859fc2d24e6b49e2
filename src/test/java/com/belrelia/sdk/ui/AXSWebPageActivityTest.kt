package com.belrelia.sdk.ui

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.belrelia.sdk.AXSConfigBuilder
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.ui.integration.AXSWebPageActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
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
    private lateinit var server: HttpServer
    private lateinit var base: String
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        SdkModule.register(server, null)
        server.start()
        base = "http://127.0.0.1:${server.address.port}/axs/"
        System.setProperty(HostResolver.BASE_URL_PROPERTY, base)
        AXSSdk.use(AXSSdkUI()).init(context, AXSConfigBuilder("12_client", "secret").build())
    }

    @After
    fun stop() {
        runCatching { AXSSdk.stop() }
        System.clearProperty(HostResolver.BASE_URL_PROPERTY)
        server.stop(0)
    }

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun showsTheStandInPageInTheWebView() {
        val url = "${base}web/pages/seat-map"
        // The stand-in serves the page the activity is given.
        assertTrue(URL(url).readText().contains("<h1>seat-map</h1>"))

        val controller = Robolectric.buildActivity(
            AXSWebPageActivity::class.java,
            AXSWebPageActivity.getIntent(context, url, "Seat map")
        ).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()

        assertFalse(activity.isFinishing)
        val webView = findWebView(activity.window.decorView)
        assertNotNull(webView)
        assertTrue(webView!!.settings.javaScriptEnabled)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
    }
}
