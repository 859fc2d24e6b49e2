/*
 * Checks the CyneTor ordering integration under Robolectric. start() sets up the integration
 * manager and initialises CyneTor with a team and stadium. Each test turns a link into a
 * CyneTorActivity intent, and openedConfig runs that activity and parses the JSON config it
 * forwards to the next screen. Ticketing sign-in and sign-out reach CyneTor through
 * YinzThirdPartyIntegrationManager's ticketing listeners.
 */
package com.belravel.android.integrations.cynetor

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.belravel.android.integrations.cynetor.resolvers.CyneTorOrdersResolver
import com.belravel.android.integrations.cynetor.resolvers.CyneTorProductResolver
import com.belravel.common.android.thirdparty.ThirdPartySDKProviderType
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.thirdparty.data.ThirdPartySDKUserData
import com.belravel.common.android.util.YCUrl
import com.cynetor.vnwebsdk.CyneTorWeb
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CyneTorIntegrationTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        YinzThirdPartyIntegrationManager.init()
        CyneTorIntegration.initCyneTor("team", "stadium", app)
    }

    /** Opens [launch] (a CyneTorActivity intent) and returns the config the web view screen got. */
    private fun openedConfig(launch: Intent): JSONObject {
        assertEquals(CyneTorActivity::class.java.name, launch.component!!.className)
        val screen = Robolectric.buildActivity(CyneTorActivity::class.java, launch).setup().get()
        // CyneTorActivity acts as a relay: after setup() it is already finishing and has started
        // the next screen, whose WEBVIEW_APP_CONFIG string extra is parsed below.
        assertTrue(screen.isFinishing)
        val web = shadowOf(screen).nextStartedActivity
        return JSONObject(web.getStringExtra("WEBVIEW_APP_CONFIG")!!)
    }

    @Test
    fun aCyneTorLinkOpensOrderingForTheSignedInUserAndLogoutClearsTheUser() {
        // The domain carries the "stadium" value passed to initCyneTor in start().
        assertEquals("https://stadium.storefront.example/websdk", CyneTorWeb.currentDomain)

        val login = ThirdPartySDKUserData(ThirdPartySDKProviderType.TICKETMASTER, true, "token").apply {
            userId = "u1"; email = "fan@example.com"; firstName = "Pat"; lastName = "Fan"
        }
        // The sign-in is announced as a Ticketmaster login; its email later appears in the
        // config's user object.
        YinzThirdPartyIntegrationManager.notifyTicketingListeners(login)

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("yc://vn/order/receipt?uuid=o-42"))
        // The receipt link's uuid o-42 becomes the route "/orders/o-42".
        val config = openedConfig(YinzThirdPartyIntegrationManager.handleThirdPartyIntent(app, link))
        assertEquals("/orders/o-42", config.getString("route"))
        assertEquals("fan@example.com", config.getJSONObject("user").getString("email"))

        // A logged-out notice with no token clears both the integration's user and the web SDK's
        // current user.
        YinzThirdPartyIntegrationManager.notifyTicketingListeners(
            ThirdPartySDKUserData(ThirdPartySDKProviderType.TICKETMASTER, false, null)
        )
        assertNull(CyneTorIntegration.getUser())
        assertNull(CyneTorWeb.currentUser)
    }

    @Test
    fun resolverLinksOpenTheirOrderingPages() {
        val origin = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The resolvers get a started Activity as their context, whereas the link test uses the
        // application.
        val orders = openedConfig(CyneTorOrdersResolver().resolve(YCUrl("yc://feature/CYNETOR_ORDERS"), origin))
        assertEquals("/profile/orders", orders.getString("route"))
        val products = openedConfig(CyneTorProductResolver().resolve(YCUrl("yc://feature/CYNETOR_PRODUCT"), origin))
        assertEquals("All", products.getString("product_type"))
    }

    @Test
    fun otherLinksAreNotClaimed() {
        // A link outside CyneTor's paths yields null, so the intent stays unclaimed.
        assertNull(CyneTorIntegration.handleThirdPartyIntent(app, Intent(Intent.ACTION_VIEW, Uri.parse("yc://feature/SCORES"))))
    }
}
