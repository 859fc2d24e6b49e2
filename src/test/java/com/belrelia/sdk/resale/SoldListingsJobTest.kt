/*
 * Edits member 42's stored orders so that seat 8 of the Spurs game carries a listing and a changed
 * barcode status. It serves the edited copy through TicketsModule, then opens the resale hub and
 * checks that its sold listings show that game. Setup must run in this order: edit and write the
 * data, start the SDK on it, sign in, then reload the orders before the hub opens.
 */
package com.belrelia.sdk.resale

import android.content.Context
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.resale.integration.AXSResaleActivity
import com.belrelia.sdk.tap
import com.belrelia.sdk.waitForTexts
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.tickets.managers.OrdersManager
import kotlinx.coroutines.runBlocking
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.TicketsModule

/** The resale hub's sold listings, for member 42 whose seat 8 of the Spurs game was sold through a listing. */
@RunWith(RobolectricTestRunner::class)
class SoldListingsJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        val orders = JsonParser.parseString(File("stubs/server/data/tickets/orders/42.json").readText()).asJsonObject
        // Flattens every order's products and keeps those whose first event title is the Spurs
        // game. It then takes the seat numbered 8; first throws, failing setup, if no such seat
        // exists.
        val seat8 = orders.getAsJsonArray("orders").flatMap { order -> order.asJsonObject.getAsJsonArray("products") }
            .filter { it.asJsonObject.getAsJsonArray("event")[0].asJsonObject.getAsJsonObject("title").get("eventTitleText").asString == "Rockets vs. Spurs" }
            .flatMap { it.asJsonObject.getAsJsonArray("seats") }.map { it.asJsonObject }.first { it.get("number").asString == "8" }
        // The barcode's statusId becomes 16, and offerListing is added with id L-8, 80.0 per
        // ticket and quantity 1.
        seat8.getAsJsonObject("barcode").addProperty("statusId", 16)
        seat8.add("offerListing", JsonObject().apply { addProperty("listingId", "L-8"); addProperty("pricePerTicket", 80.0); addProperty("quantity", 1) })
        // The edited JSON goes into a fresh temporary directory at the same relative path, so the
        // shared file under stubs stays unchanged for other tests.
        val data = Files.createTempDirectory("tickets").toFile()
        File(data, "tickets/orders").mkdirs()
        File(data, "tickets/orders/42.json").writeText(orders.toString())
        sdk = SdkStandIn("tickets/") { TicketsModule.register(it, data) }
        sdk.start(context, listOf(AXSFeatureFlags(), AXSResale()))
        SdkStandIn.signInMember42(linkedFlashUsers = emptyList())
        // Reloading with ignoreCache after sign-in makes OrdersManager hold the edited orders
        // before the hub is built. getOrThrow fails setup if the reload fails.
        runBlocking { AXSSdk.getKoin().get<OrdersManager>().reloadAll(ignoreCache = true).execute().getOrThrow() }
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun theHubsSoldListingsShowTheSoldSeat() {
        val hub = Robolectric.buildActivity(AXSResaleActivity::class.java).setup().get()
        hub.tap("Sold listings")
        hub.waitForTexts("Rockets vs. Spurs")
    }
}
