package com.belrelia.sdk.resale

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.PreviewData
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.features.AXSFeatureFlags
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
import org.robolectric.Shadows.shadowOf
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
        koin.get<ProfileManager>().storeUserProfile(
            PreviewData.userProfile.copy(id = "42", token = AXSAccessToken("42", "refresh-42"), linkedFlashUsers = listOf(PreviewData.flashUser))
        )
        runBlocking {
            val order = koin.get<OrdersManager>().reloadAll(ignoreCache = true).execute().getOrThrow().orders.first { it.event.title == "Rockets vs. Spurs" }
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

    private fun View.roots(): List<View> = when (this) {
        is RootForTest -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).roots() }
        else -> emptyList()
    }

    private fun ComponentActivity.nodes() = window.decorView.roots().map { it as RootForTest }
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun ComponentActivity.texts(): List<String> =
        nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }

    private fun ComponentActivity.tagged(tag: String) = nodes().singleOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun ComponentActivity.waitFor(message: () -> String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            window.decorView.roots().map { it as ViewRootForTest }
                .filter { it.hasPendingMeasureOrLayout }.forEach { it.view.requestLayout() }
            Thread.sleep(20)
        }
        assertTrue(message(), condition())
    }

    @Test
    fun theHubShowsTheListingCountAndManagePayoutsOpensThePayoutMethods() {
        val activity = Robolectric.buildActivity(AXSResaleActivity::class.java).setup().get()
        // One listing icon per listed seat beside "Active listings", then its chevron.
        val icons = { activity.tagged("ActiveListingsAItem")?.config?.getOrNull(SemanticsProperties.ContentDescription) }
        activity.waitFor({ "icons: " + icons() }) { icons()?.size == 3 }
        assertTrue(activity.texts().toString(), "Manage payouts" in activity.texts())

        activity.tagged("SalesBalanceItem")!!.config[SemanticsActions.OnClick].action!!()
        activity.waitFor({ "shown: " + activity.texts() }) { "Payout methods" in activity.texts() }
    }
}
