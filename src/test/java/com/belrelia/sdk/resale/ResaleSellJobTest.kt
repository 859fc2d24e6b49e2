/*
 * Drives the resale hub's start-selling button under Robolectric and checks that the sell route's
 * seat step appears with a sellable order. Setup builds the sample SdkStandIn, starts it with the
 * auth, feature-flag and resale plugins, then logs the member in. Teardown stops it, so the next
 * test starts afresh.
 */
package com.belrelia.sdk.resale

import android.content.Context
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.AXSAuthConfig
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.tap
import com.belrelia.sdk.waitForTexts
import com.belrelia.sdk.resale.integration.AXSResaleActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Selling started from the resale hub by a member signed in through the web log-in, with no order
 * picked yet: the sell route offers the member's sellable orders.
 */
@RunWith(RobolectricTestRunner::class)
class ResaleSellJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn.sample()
        sdk.start(context, listOf(AXSAuth(AXSAuthConfig(loginClientId = "rockets-app", forceWebLogin = true)), AXSFeatureFlags(), AXSResale()))
        // Logging in comes after start, so the AXSAuth plugin configured there with forceWebLogin
        // is already registered when logIn runs.
        SdkStandIn.logIn(context, "fan@example.com", "rockets123")
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun startSellingFromTheHubOpensTheSellRouteWithTheSellableOrders() {
        val activity = Robolectric.buildActivity(AXSResaleActivity::class.java).setup().get()
        activity.tap("StartSellingButton")
        // Waits until both the step title and the order's event title are shown together.
        activity.waitForTexts("Select your seats", "Rockets vs. Spurs")
    }
}
