package com.belrelia.sdk.tickets

import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.AXSAuthConfig
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.resale.AXSResale
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tap
import com.belrelia.sdk.node
import com.belrelia.sdk.clickable
import com.belrelia.sdk.waitFor
import com.belrelia.sdk.nodes
import com.belrelia.sdk.texts
import server.AuthModule
import androidx.compose.ui.semantics.SemanticsProperties
import com.belrelia.sdk.tickets.integration.sell.AXSSellActivity
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.ResaleManager
import com.belrelia.sdk.type
import com.belrelia.sdk.waitForTexts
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
 * Selling one order through [AXSSellActivity] the way the host opens it: member 42 signs in through
 * the web log-in and has, from the sign-in's profile, a payout account with a bank account; picks a
 * seat, sets its price (one above the seat's maximum refused), picks the payout and lists it at the
 * ticketing stand-in after the phone code (a wrong one refused).
 */
@RunWith(RobolectricTestRunner::class)
class SellActivityJobTest {
    private lateinit var sdk: SdkStandIn
    private lateinit var member: AXSFlashUser
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn.sample()
        sdk.start(context, listOf(AXSAuth(AXSAuthConfig(loginClientId = "rockets-app", forceWebLogin = true)), AXSFeatureFlags(), AXSResale()))
        member = SdkStandIn.logIn(context, "fan@example.com", "rockets123")
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun anOrderOpenedForSaleIsListedAtThePriceAndShowsTheSuccessScreen() {
        // Member 42 of the sample sign-in accounts, whose payout account the profile's attributes name.
        assertEquals(AXSFlashUser(memberId = 42, mobileId = 942, region = AXSRegionData.US, regionId = "1", email = "fan@example.com", hyperWalletCreated = "usr-42"), member)
        SdkStandIn.addBankPayout(member)
        val orders = AXSSdk.getKoin().get<OrdersManager>()
        fun spurs() = runBlocking { orders.reloadAll(ignoreCache = true).execute().getOrThrow().orders.first { it.event.title == "Rockets vs. Spurs" } }
        val activity = Robolectric.buildActivity(AXSSellActivity::class.java, AXSSellActivity.getIntent(context, spurs())).setup().get()

        activity.tap("Seat : 7 ;")
        activity.tap("Continue")
        activity.type("PricePerTicketField", "60")
        waitFor { SemanticsProperties.Disabled !in activity.node("Continue")!!.clickable()!!.config }
        // A price above the seat's maximum ($ 500) is refused: the step does not go on.
        activity.type("PricePerTicketField", "600")
        waitFor { SemanticsProperties.Disabled in activity.node("Continue")!!.clickable()!!.config }
        activity.type("PricePerTicketField", "60")
        activity.tap("Continue")
        activity.tap("Checking ending in 6789")
        activity.tap("Continue")
        activity.waitForTexts("Review your listing", "$ 60.00", "I accept the terms of use and the purchase agreement")
        activity.tap("TermsBox")
        activity.tap("List tickets")
        // Listing asks for a code sent to the member's phone (the identity stand-in's inbox); a wrong one is refused.
        waitFor({ "shown: ${activity.texts()}" }) { activity.node("PhoneNumberInput") != null && activity.nodes().none { SemanticsProperties.ProgressBarRangeInfo in it.config } }
        activity.type("PhoneNumberInput", "7135550100")
        activity.tap("SendCode")
        waitFor({ "shown: ${activity.texts()}" }) { AuthModule.lastCode("7135550100") != null && activity.node("VerificationCodeField") != null }
        val sent = AuthModule.lastCode("7135550100")!!
        activity.type("VerificationCodeField", if (sent == "000000") "111111" else "000000")
        waitFor({ "shown: ${activity.texts()}" }) { activity.node("Continue") != null }
        assertEquals(emptyList<Any>(), AXSSdk.getKoin().get<ResaleManager>().getActiveListings(listOf(spurs())))
        activity.type("VerificationCodeField", sent)
        activity.tap("Continue")
        activity.waitForTexts("Success!")
        val listed = AXSSdk.getKoin().get<ResaleManager>().getActiveListings(listOf(spurs())).single()
        assertEquals(listOf("7"), listed.tickets.map { it.seat })
        assertEquals(60.0, listed.listing.pricePerTicket!!, 0.001)
    }
}
