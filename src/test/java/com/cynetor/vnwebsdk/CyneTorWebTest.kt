/*
 * Exercises CyneTorWeb's setup, deep-link handling and web bridge against a local HttpServer with
 * CyneTorModule's routes. A deep link becomes an intent for VNWebViewActivity whose app-config
 * extra carries the route and product fields. The tests open that activity and drive its
 * WebViewFragment's client, JavaScript interface and chrome client through Robolectric shadows.
 * They also observe VNNavigationController's listeners. CyneTorWeb keeps its user, config URL and
 * processor listeners across tests, so stopServer logs the user out and clears the navigation
 * listeners after each test.
 */
package com.cynetor.vnwebsdk

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Base64
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebView
import com.belravel.common.android.TestSupport.waitFor
import com.cynetor.vnwebsdk.models.User
import com.cynetor.vnwebsdk.protocol.PaymentProcessable
import com.cynetor.vnwebsdk.protocol.PaymentRepresentable
import com.cynetor.vnwebsdk.protocol.TransactionData
import com.cynetor.vnwebsdk.protocol.VNNavigationListener
import com.cynetor.vnwebsdk.types.VNWebPageType
import com.cynetor.vnwebsdk.view.WebViewFragment
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLStreamHandler
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import server.CyneTorModule

@RunWith(RobolectricTestRunner::class)
class CyneTorWebTest {
    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        CyneTorModule.register(server, null)
        server.start()
        // base has no trailing slash, so each path adds its own.
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopServer() {
        server.stop(0)
        // CyneTorWeb and VNNavigationController keep shared state, and clearing it here keeps one
        // test's user and listeners out of the next.
        CyneTorWeb.logUserOut()
        VNNavigationController.navigationListeners?.clear()
    }

    @Test
    fun initializeBuildsTheStorefrontAndConfigAddresses() {
        // With only two names, initialize builds the storefront domain from the second name and a
        // config URL with org set to the first name and env=prd.
        CyneTorWeb.initialize("team", "stadium")
        assertEquals("https://stadium.storefront.example/websdk", CyneTorWeb.currentDomain)
        assertTrue(CyneTorWeb.configUrl!!.contains("org=team&env=prd"))
    }

    @Test
    fun orderLinkOpensTheWebViewOnTheStandInPageAndTheBridgeTalksBothWays() {
        // The full-domain variant points the SDK at the local server, so the page the WebView
        // loads is served here.
        CyneTorWeb.initializeWithFullDomainName(base, "team", "stadium", "prd")
        CyneTorWeb.setUser(User("u1", "fan@example.com", "Pat", "Fan"))
        val origin = Robolectric.buildActivity(Activity::class.java).setup().get()

        val link = Uri.parse("yc://vn/order/activity")
        assertTrue(CyneTorWeb.canHandleDeepLink(link))
        CyneTorWeb.handleDeepLink(View(origin), link, origin)
        // The shadow records the started intent instead of launching it, so the test builds the
        // screen from that intent itself.
        val intent: Intent = shadowOf(origin).nextStartedActivity
        assertEquals(VNWebViewActivity::class.java.name, intent.component!!.className)

        val screen = Robolectric.buildActivity(VNWebViewActivity::class.java, intent).setup().get()
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.webviewFragment) as WebViewFragment
        val webView = fragment.requireView().findViewById<WebView>(R.id.webviewView)
        val shadow = shadowOf(webView)
        // The WebView loads base plus /websdk, and the page served there contains CYNETOR_WEBSDK.
        assertEquals("$base/websdk", shadow.lastLoadedUrl)
        assertTrue(URL(shadow.lastLoadedUrl).readText().contains("CYNETOR_WEBSDK"))

        // The page has loaded: the app hands it the signed-in user and the route of the link
        shadow.webViewClient.onPageFinished(webView, shadow.lastLoadedUrl)
        // onPageFinished is called by hand because the shadow WebView loads nothing. The client
        // then evaluates a DEEPLINK_BRIDGE call whose single-quoted argument is Base64-encoded
        // JSON holding the user and the route; the order/activity link becomes /profile/orders.
        val js = shadow.lastEvaluatedJavascript
        val sent = js.substringAfter("DEEPLINK_BRIDGE('").substringBefore("')")
        val config = JSONObject(String(Base64.decode(sent, Base64.DEFAULT)))
        assertEquals("fan@example.com", config.getJSONObject("user").getString("email"))
        assertEquals("/profile/orders", config.getString("route"))

        // The page closes itself through the bridge: the app hears which page it was and who opened it
        val closed = mutableListOf<Pair<VNWebPageType, String>>()
        // The listener is added after the page load, so it records only the close. If the list is
        // null, nothing is added and the assertion below fails.
        VNNavigationController.navigationListeners?.add(object : VNNavigationListener {
            override fun vnFinish() {}
            override fun vnDidDismissWebView(type: VNWebPageType) {}
            override fun vnFinish(type: VNWebPageType, originClass: String) {
                closed.add(type to originClass)
            }
        })
        // VN_DATA_BRIDGE is the name under which the fragment exposes its interface to page
        // scripts. Posting SDK_CLOSE makes the listener hear UNKNOWN with the origin activity's
        // class name, and it finishes the screen.
        val bridge = shadow.getJavascriptInterface("VN_DATA_BRIDGE") as WebViewFragment.JsBridgeInterface
        bridge.jsBridgePostMessage("{\"method\":\"SDK_CLOSE\"}")
        assertEquals(listOf(VNWebPageType.UNKNOWN to Activity::class.java.name), closed)
        assertTrue(screen.isFinishing)
    }

    /**
     * Opens link from a fresh origin activity and returns the app-config JSON carried by the
     * resulting intent. If the link opened nothing, the intent is null and the call fails.
     */
    private fun routeOpenedBy(link: String): JSONObject {
        val origin = Robolectric.buildActivity(Activity::class.java).setup().get()
        CyneTorWeb.handleDeepLink(View(origin), Uri.parse(link), origin)
        val intent = shadowOf(origin).nextStartedActivity
        return JSONObject(intent.getStringExtra(VNWebViewActivity.PARAM_APP_CONFIG)!!)
    }

    @Test
    fun productFiltersAndWalletPagesBecomeTheRouteThePageOpens() {
        // The product type is capitalised (food becomes Food) and f_nwt=no becomes true. The
        // filters join the route as f_nwt then f_st, with the space kept percent-encoded.
        val filtered = routeOpenedBy("yc://vn/rvc?pt=food&f_st=hot%20dog&f_nwt=no")
        assertEquals("/?productType=Food&f_nwt=true&f_st=hot%20dog", filtered.getString("route"))
        // Without filters, the product type goes into product_type and no route is set.
        val plain = routeOpenedBy("yc://vn/rvc?pt=merchandise")
        assertEquals("Merchandise", plain.getString("product_type"))
        assertFalse(plain.has("route"))
        assertEquals("/wallet?showPayments=1", routeOpenedBy("yc://vn/wallet?showPayments=1").getString("route"))
    }

    @Test
    fun aMenuLinkOpensItsItemAndVariant() {
        // mid is passed as well, but only the item and variant ids are checked.
        val menu = routeOpenedBy("yc://vn/rvc/menu?pt=food&mid=m1&iid=i2&vid=v3")
        assertEquals("i2", menu.getString("item_id"))
        assertEquals("v3", menu.getString("variant_id"))
    }

    @Test
    fun linksOutsideTheVnHostOrWithoutAProductTypeAreRefused() {
        // The host must be vn. An rvc link also needs a pt parameter, while a wallet link needs
        // none.
        assertFalse(CyneTorWeb.canHandleDeepLink(Uri.parse("yc://feature/order/activity")))
        assertFalse(CyneTorWeb.canHandleDeepLink(Uri.parse("yc://vn/rvc")))
        assertTrue(CyneTorWeb.canHandleDeepLink(Uri.parse("yc://vn/rvc?pt=food")))
        assertTrue(CyneTorWeb.canHandleDeepLink(Uri.parse("yc://vn/wallet?showPayments=1")))
    }

    @Test
    fun aReceiptLinkWithoutAnOrderIdOpensNothing() {
        val origin = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A receipt link needs an order id. Without one no activity starts, so nextStartedActivity
        // is null.
        CyneTorWeb.handleDeepLink(View(origin), Uri.parse("yc://vn/order/receipt"), origin)
        assertNull(shadowOf(origin).nextStartedActivity)
    }

    @Test
    fun aProductLinkWithAnEmptyTypeOpensNothing() {
        val origin = Robolectric.buildActivity(Activity::class.java).setup().get()
        CyneTorWeb.handleDeepLink(View(origin), Uri.parse("yc://vn/rvc?pt="), origin)
        assertNull(shadowOf(origin).nextStartedActivity)
    }

    @Test
    fun aPaymentProcessorSetUpBeforeInitializeHearsTheConfigFetchFailed() {
        // With configUrl cleared, the completion receives a non-null error and the processor is
        // not kept in processorListeners.
        CyneTorWeb.configUrl = null
        val origin = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<Exception?>()
        val processor = object : PaymentProcessable {
            override fun processPayment(context: Context, data: TransactionData, completion: (PaymentRepresentable) -> Unit) {}
        }
        CyneTorWeb.configureExternalPaymentProcessor(origin, processor) { results.add(it) }
        // The completion arrives asynchronously, hence the wait.
        waitFor("the completion") { results.isNotEmpty() }
        assertTrue(results.single() != null)
        assertFalse(CyneTorWeb.processorListeners.contains(processor))
    }

    @Test
    fun aVenueMappingAnswerOfAnotherShapeDoesNotCrashTheApp() {
        // The mapping service's https address is answered by the stand-in's page: HTML, not a mapping
        var worker: Thread? = null
        // A URL stream handler factory can be set only once per JVM. From here on, every https URL
        // opened, in this test or in later ones, goes to the local page and records the thread
        // that opened it.
        URL.setURLStreamHandlerFactory { protocol ->
            if (protocol != "https") null else object : URLStreamHandler() {
                override fun openConnection(u: URL) = URL("$base/websdk").openConnection().also { worker = Thread.currentThread() }
            }
        }
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // An uncaught error on the fetch's own thread would not fail the test by itself, so the
        // default handler collects such errors and is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, error -> crashes.add(error) }
        try {
            val origin = Robolectric.buildActivity(Activity::class.java).setup().get()
            CyneTorWeb.retrieveExternalVenueMapping(origin, listOf("12", "34")) {}
            waitFor("the mapping fetch") { worker != null }
            // Waits up to 20 seconds for the worker thread to end before the collected crashes are
            // checked.
            worker!!.join(20_000)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(listOf<Throwable>(), crashes)
    }

    @Test
    fun pageCameraRequestIsDeniedWhenTheUserRefusesTheCamera() {
        CyneTorWeb.initializeWithFullDomainName(base, "team", "stadium", "prd")
        val origin = Robolectric.buildActivity(Activity::class.java).setup().get()
        CyneTorWeb.handleDeepLink(View(origin), Uri.parse("yc://vn/order/activity"), origin)
        val screen = Robolectric.buildActivity(VNWebViewActivity::class.java, shadowOf(origin).nextStartedActivity).setup().get()
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.webviewFragment) as WebViewFragment
        var denied = false
        // A page request for video capture: deny sets the flag, and grant does nothing.
        val request = object : PermissionRequest() {
            override fun getOrigin() = Uri.parse(base)
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<String>) {}
            override fun deny() { denied = true }
        }
        shadowOf(fragment.requireView().findViewById<WebView>(R.id.webviewView)).webChromeClient.onPermissionRequest(request)
        // The user allows it in the app's dialog, then refuses the camera in the system's
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The permission result is handed to the fragment directly. With the camera denied, the
        // fragment denies the page's request.
        fragment.onRequestPermissionsResult(1010, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(denied)
    }
}
