package com.belrelia.sdk.tickets

import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.integration.sell.details.AXSListingDetailsActivity
import com.belrelia.sdk.tickets.managers.ResaleManager
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.TicketsModule

/**
 * The listing details a host opens for a listed order: `AXSListingDetailsActivity` shows the
 * stand-in's active listing, and its delete (after the alert) takes the listing down.
 */
@RunWith(RobolectricTestRunner::class)
class ListingDetailsActivityJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // The sample orders, with seats in the plain Available state (1) that selling asks for.
        val data = Files.createTempDirectory("tickets").toFile()
        File(data, "tickets/orders").mkdirs()
        File(data, "tickets/orders/42.json").writeText(File("stubs/server/data/tickets/orders/42.json").readText().replace("\"statusId\": 10", "\"statusId\": 1"))
        sdk = SdkStandIn("tickets/") { TicketsModule.register(it, data) }
        sdk.start(context, listOf(AXSTickets()))
        AXSSdk.getKoin().get<ProfileManager>().storeUserProfile(
            AXSUserProfile(
                id = "42", firstName = "Fan", lastName = "Member", email = "fan@example.com", phone = null,
                isMarketingConsent = null, acceptedPrivacyPolicyUrl = null, acceptedTermsUrl = null, isNative = true,
                facebookInfo = null, blizzardInfo = null, appleInfo = null, location = null,
                token = AXSAccessToken("42", "refresh-42"), covidNoticeAcceptedEvents = emptyList(),
                isTempAccount = false, linkedFlashUsers = listOf(AXSFlashUser(memberId = 42, mobileId = 942, region = AXSRegionData.US, regionId = "1")),
            ),
        )
    }

    @After
    fun stop() {
        sdk.stop()
    }

    private fun spurs(): AXSOrder = runBlocking {
        AXSSdk.getTickets().orders.reloadAll(ignoreCache = true).execute().getOrThrow().orders.first { it.event.title == "Rockets vs. Spurs" }
    }

    private fun <T> awaitUntil(value: () -> T, done: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            val current = value()
            if (done(current) || System.currentTimeMillis() > end) return current
            Thread.sleep(20)
        }
    }

    private fun View.nodes(): List<SemanticsNode> = when (this) {
        is RootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes() }
        else -> emptyList()
    }

    /** The nodes of the activity and of the dialog it shows last. */
    private fun ComponentActivity.nodes(): List<SemanticsNode> =
        window.decorView.nodes() + ((ShadowDialog.getLatestDialog() as Dialog?)?.window?.decorView?.nodes().orEmpty())

    private fun ComponentActivity.texts(): List<String> =
        nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Clicks the node tagged [tag], or else the one described as [text] (as alert buttons are). */
    private fun ComponentActivity.click(text: String, tag: String? = null) =
        nodes().last { node ->
            if (tag != null) node.config.getOrNull(SemanticsProperties.TestTag) == tag
            else text in node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        }.let { node -> generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config } }
            .config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun theListingDetailsShowTheActiveListingAndItsDeleteTakesItDown() {
        val order = spurs()
        val resale = AXSSdk.getKoin().get<ResaleManager>()
        runBlocking {
            resale.createListing(
                AXSOfferListing(pricePerTicket = 60.0, quantity = 1), order, listOf(order.tickets.first { it.seat == "7" }.id), "verified",
            ).execute().getOrThrow()
        }
        val listing = spurs().tickets.first { it.seat == "7" }.listing!!
        val activity = Robolectric.buildActivity(AXSListingDetailsActivity::class.java, AXSListingDetailsActivity.getIntent(context, listing)).setup().get()

        val shown = awaitUntil({ activity.texts() }) { texts -> "Active listing" in texts && "Rockets vs. Spurs" in texts }
        assertTrue("shown: $shown", "Active listing" in shown && "Rockets vs. Spurs" in shown)

        activity.click("Delete", tag = "DeleteListingButton")
        val alert = awaitUntil({ activity.texts() }) { "Delete listing?" in it }
        assertTrue("shown: $alert", "Delete listing?" in alert)
        activity.click("Delete")
        val active = awaitUntil({ resale.getActiveListings(listOf(spurs())) }) { it.isEmpty() }
        assertTrue(active.isEmpty())
    }
}
