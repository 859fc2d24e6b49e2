/*
 * Starts the SDK with the feature flags and resale plugins on a server loaded from the tickets
 * module's data files. Before each test it signs in member 42 with no linked flash users and lists
 * one seat. The test then starts the resale hub activity and the active listings activity in turn,
 * waiting for each one's texts.
 */
package com.belrelia.sdk.resale

import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.waitForTexts
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.resale.integration.AXSActiveListingsActivity
import com.belrelia.sdk.resale.integration.AXSResaleActivity
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.ResaleManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.TicketsModule

/** The resale plugin's activities, started as the host starts them, for member 42 with one seat listed. */
@RunWith(RobolectricTestRunner::class)
class ResaleActivitiesJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // TicketsModule registers its routes from the data files under stubs/server/data; tickets/
        // is the first argument SdkStandIn takes.
        sdk = SdkStandIn("tickets/") { TicketsModule.register(it, File("stubs/server/data")) }
        sdk.start(context, listOf(AXSFeatureFlags(), AXSResale()))
        val koin = AXSSdk.getKoin()
        SdkStandIn.signInMember42(linkedFlashUsers = emptyList())
        runBlocking {
            // first throws when no order has this title, failing setup before any test runs.
            val order = koin.get<OrdersManager>().reloadAll(ignoreCache = true).execute().getOrThrow().orders.first { it.event.title == "Rockets vs. Spurs" }
            // Only the ticket in seat 7 is listed, at 60.0 for a quantity of 1, with verified as
            // the last argument.
            koin.get<ResaleManager>().createListing(AXSOfferListing(pricePerTicket = 60.0, quantity = 1), order, listOf(order.tickets.first { it.seat == "7" }.id), "verified")
                .execute().getOrThrow()
        }
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun theResaleHubOpensWithItsListingsMenuAndTheListingsActivityShowsTheListedSeat() {
        Robolectric.buildActivity(AXSResaleActivity::class.java).setup().get()
            .waitForTexts("Resale", "Active listings", "Sold listings")

        // The listing made in start is what puts the event's title on this screen.
        Robolectric.buildActivity(AXSActiveListingsActivity::class.java).setup().get()
            .waitForTexts("Rockets vs. Spurs")
    }
}
