package com.belrelia.sdk.tickets

import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.tickets.integration.order.AXSTicketDetailsActivity
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.node
import com.belrelia.sdk.texts
import com.belrelia.sdk.waitFor
import com.belrelia.sdk.waitForTexts
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.TicketsModule

/**
 * The order-details job as the host opens it: member 42 signed in, the member's orders loaded from
 * the ticketing stand-in, [AXSTicketDetailsActivity] opened with an order shows its event, seats and the mobile barcode.
 */
@RunWith(RobolectricTestRunner::class)
class OrderDetailsJobTest {
    private lateinit var sdk: SdkStandIn

    @Before
    fun start() {
        sdk = SdkStandIn("tickets/") { TicketsModule.register(it, File("stubs/server/data")) }
        sdk.start(RuntimeEnvironment.getApplication(), listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation(), AXSAuth(), AXSTickets()))
        SdkStandIn.signInMember42()
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun anOrderOpenedThroughTheDetailsActivityShowsItsEventAndSeats() {
        val intent = AXSTicketDetailsActivity.getIntent(RuntimeEnvironment.getApplication(), SdkStandIn.spurs())
        val activity = Robolectric.buildActivity(AXSTicketDetailsActivity::class.java, intent).setup().get()

        activity.waitForTexts("Rockets vs. Spurs", "SEAT")
        assertTrue(activity.texts().windowed(2).containsAll(listOf(listOf("SEAT", "7"), listOf("SEAT", "8"))))
        // The member's mobile ID barcode, computed from the member's ids.
        waitFor({ "shown: " + activity.texts() }) { activity.node("AXS Mobile ID QR Code") != null }
    }
}
