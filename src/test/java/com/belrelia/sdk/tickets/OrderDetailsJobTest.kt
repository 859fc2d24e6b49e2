package com.belrelia.sdk.tickets

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.tickets.integration.order.AXSOpenOrderDetails
import com.belrelia.sdk.tickets.integration.order.AXSTicketDetailsActivity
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

/**
 * Opening an order's details as the host does it (the AXS_UPCOMING_EVENT link's screen):
 * AXSTicketDetailsActivity shows the order from the ticketing stand-in, its event, the member's
 * mobile ID and each ticket's seat with its seat locator.
 */
@RunWith(RobolectricTestRunner::class)
class OrderDetailsJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn("tickets/") { TicketsModule.register(it, File("stubs/server/data")) }
        sdk.start(context, listOf(AXSTickets()))
        // member 42 of the stand-in's orders, signed in
        AXSSdk.getKoin().get<ProfileManager>().storeUserProfile(
            AXSUserProfile(
                id = "42", firstName = "Fan", lastName = "Member", email = "fan@example.com", phone = null,
                isMarketingConsent = null, acceptedPrivacyPolicyUrl = null, acceptedTermsUrl = null, isNative = true,
                facebookInfo = null, blizzardInfo = null, appleInfo = null, location = null,
                token = AXSAccessToken("42", "refresh-42"), covidNoticeAcceptedEvents = emptyList(),
                isTempAccount = false, linkedFlashUsers = emptyList(),
            )
        )
    }

    @After
    fun stop() {
        sdk.stop()
    }

    private fun View.texts(): List<String> = when (this) {
        is RootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).flatMap { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        }
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun Activity.waitForTexts(vararg expected: String): List<String> {
        val end = System.currentTimeMillis() + 15_000
        var texts = window.decorView.texts()
        while (!texts.containsAll(expected.toList()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
            texts = window.decorView.texts()
        }
        assertTrue("$texts", texts.containsAll(expected.toList()))
        return texts
    }

    @Test
    fun theOrdersDetailsShowItsEventTheMobileIdAndEachSeat() = runBlocking {
        val order = AXSSdk.getTickets().orders.reloadAll(ignoreCache = true).execute().getOrThrow()
            .orders.first { it.event.title == "Rockets vs. Spurs" }

        val activity = Robolectric.buildActivity(
            AXSTicketDetailsActivity::class.java, AXSOpenOrderDetails().createIntent(context, order),
        ).setup().get()

        // the tickets tab: the event, the member's mobile ID and both seats with their seat locators
        val texts = activity.waitForTexts("Rockets vs. Spurs", "Scan to enter", "Fan Member", "Tickets (2)", "7", "8")
        assertTrue(texts.count { it == "Share seat locator" } == 2)
    }
}
