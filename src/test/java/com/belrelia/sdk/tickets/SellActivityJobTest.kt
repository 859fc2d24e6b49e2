package com.belrelia.sdk.tickets

import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.auth.PreviewData
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.resale.AXSResale
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tap
import com.belrelia.sdk.tickets.integration.sell.AXSSellActivity
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.ResaleManager
import com.belrelia.sdk.type
import com.belrelia.sdk.waitForTexts
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Selling one order through [AXSSellActivity] the way the host opens it: member 42, with a bank
 * payout account, picks a seat, sets its price, picks the payout and lists it at the ticketing stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SellActivityJobTest {
    private lateinit var sdk: SdkStandIn
    private var api: SdkStandIn? = null
    private val context: Context = RuntimeEnvironment.getApplication()

    /** Member 42, who holds the orders, with a payout account. */
    private val member = AXSFlashUser(memberId = 42, mobileId = 942, region = AXSRegionData.US, regionId = "1", hyperWalletCreated = "usr-7")

    @Before
    fun start() {
        sdk = SdkStandIn.sellableTickets()
        sdk.start(context, listOf(AXSFeatureFlags(), AXSResale()))
        AXSSdk.getKoin().get<ProfileManager>().storeUserProfile(
            PreviewData.userProfile.copy(id = "42", token = AXSAccessToken("42", "refresh-42"), linkedFlashUsers = listOf(member))
        )
    }

    @After
    fun stop() {
        api?.server?.stop(0)
        sdk.stop()
    }

    @Test
    fun anOrderOpenedForSaleIsListedAtThePriceAndShowsTheSuccessScreen() {
        // The payout accounts are the SDK API stand-in's: their calls are passed on to it.
        val api = SdkStandIn.api().also { api = it }
        System.setProperty(HostResolver.BASE_URL_PROPERTY, sdk.base)
        for (prefix in listOf("/tickets/accounts/v1/bank-accounts", "/tickets/paylution")) sdk.server.createContext(prefix) { exchange ->
            val call = URL(api.base + exchange.requestURI.toString().removePrefix("/tickets/")).openConnection() as HttpURLConnection
            call.requestMethod = exchange.requestMethod
            exchange.requestHeaders.forEach { (name, values) -> values.forEach { call.addRequestProperty(name, it) } }
            val body = exchange.requestBody.readBytes()
            if (body.isNotEmpty()) call.apply { doOutput = true }.outputStream.use { it.write(body) }
            val answer = (if (call.responseCode < 400) call.inputStream else call.errorStream)?.readBytes() ?: ByteArray(0)
            exchange.sendResponseHeaders(call.responseCode, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        SdkStandIn.addBankPayout(member)
        val orders = AXSSdk.getKoin().get<OrdersManager>()
        fun spurs() = runBlocking { orders.reloadAll(ignoreCache = true).execute().getOrThrow().orders.first { it.event.title == "Rockets vs. Spurs" } }
        val activity = Robolectric.buildActivity(AXSSellActivity::class.java, AXSSellActivity.getIntent(context, spurs())).setup().get()

        activity.tap("Seat : 7 ;")
        activity.tap("Continue")
        activity.type("PricePerTicketField", "60")
        activity.tap("Continue")
        activity.tap("Checking ending in 6789")
        activity.tap("Continue")
        activity.waitForTexts("Review your listing", "$ 60.00", "I accept the terms of use and the purchase agreement")
        activity.tap("TermsBox")
        // The listing service is out once: the error banner's Reload lists the seats again.
        sdk.server.createContext("/tickets/accounts/v1/Listing") { it.sendResponseHeaders(503, -1); it.close() }
        activity.tap("List tickets")
        activity.waitForTexts("An unknown error occurred. Please try again.")
        sdk.server.removeContext("/tickets/accounts/v1/Listing")
        activity.tap("Reload")
        activity.waitForTexts("Success!")
        val listed = AXSSdk.getKoin().get<ResaleManager>().getActiveListings(listOf(spurs())).single()
        assertEquals(listOf("7"), listed.tickets.map { it.seat })
        assertEquals(60.0, listed.listing.pricePerTicket!!, 0.001)
    }
}
