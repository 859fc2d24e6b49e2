/*
 * Starts the SDK with the resale plugin and stores member 42's profile with one linked flash user.
 * It then lists every ticket of one order as a separate listing. The test opens the resale hub,
 * counts the icons drawn under the active listings item, and taps the sales balance item to reach
 * the payout methods screen.
 */
package com.belrelia.sdk.resale

import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.PreviewData
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.node
import com.belrelia.sdk.nodes
import com.belrelia.sdk.tap
import com.belrelia.sdk.texts
import com.belrelia.sdk.waitFor
import com.belrelia.sdk.waitForTexts
import com.belrelia.sdk.resale.integration.AXSResaleActivity
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.ResaleManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.TicketsModule

/** The resale hub for member 42, linked to a flash account, with seats listed through the ticketing stand-in. */
@RunWith(RobolectricTestRunner::class)
class ResaleHubJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn("tickets/") { TicketsModule.register(it, File("stubs/server/data")) }
        sdk.start(context, listOf(AXSFeatureFlags(), AXSResale()))
        val koin = AXSSdk.getKoin()
        // The preview profile is copied with id 42, a token for 42 and one linked flash user, so
        // the listings made next belong to this member.
        koin.get<ProfileManager>().storeUserProfile(
            PreviewData.userProfile.copy(id = "42", token = AXSAccessToken("42", "refresh-42"), linkedFlashUsers = listOf(PreviewData.flashUser))
        )
        runBlocking {
            val order = koin.get<OrdersManager>().reloadAll(ignoreCache = true).execute().getOrThrow().orders.first { it.event.title == "Rockets vs. Spurs" }
            // One listing per ticket, so the listing count equals the order's ticket count; the
            // test expects three icons, one per listing.
            for (seat in order.tickets) { // a listing each
                koin.get<ResaleManager>().createListing(AXSOfferListing(pricePerTicket = 60.0, quantity = 1), order, listOf(seat.id), "verified")
                    .execute().getOrThrow()
            }
        }
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun theHubShowsTheListingCountAndManagePayoutsOpensThePayoutMethods() {
        val activity = Robolectric.buildActivity(AXSResaleActivity::class.java).setup().get()
        // One listing icon per listed seat beside "Active listings".
        val icons = {
            val item = activity.node("ActiveListingsAItem")
            activity.nodes().filter { node -> generateSequence(node.parent) { it.parent }.any { it.id == item?.id } }
                .mapNotNull { it.config.getOrNull(SemanticsProperties.ContentDescription) }
        }
        // icons() keeps every semantics node that has the ActiveListingsAItem node among its
        // ancestors and takes their content descriptions; if that item is missing, item?.id is
        // null, no node matches, and waitFor keeps polling.
        waitFor({ "icons: " + icons() }) { icons().size == 3 }
        // The screen's texts are the assert message, so a failure shows what was displayed.
        assertTrue(activity.texts().toString(), "Manage payouts" in activity.texts())

        // Taps the node found by the SalesBalanceItem tag; the screen that follows must show
        // Payout methods.
        activity.tap("SalesBalanceItem")
        activity.waitForTexts("Payout methods")
    }
}
