package com.belrelia.sdk.tickets

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.tickets.integration.order.AXSTicketDetailsActivity
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.waitFor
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
 * the ticketing stand-in, [AXSTicketDetailsActivity] opened with an order shows its event and seats.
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

    // Robolectric draws no frames, so the layout that a draw pass would run is asked for here.
    private fun ComposeView.texts(): List<String> {
        getChildAt(0).run {
            forceLayout()
            measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            layout(left, top, right, bottom)
        }
        return (getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }

    @Test
    fun anOrderOpenedThroughTheDetailsActivityShowsItsEventAndSeats() {
        val intent = AXSTicketDetailsActivity.getIntent(RuntimeEnvironment.getApplication(), SdkStandIn.spurs())
        val activity = Robolectric.buildActivity(AXSTicketDetailsActivity::class.java, intent).setup().get()
        val screen = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ComposeView

        waitFor({ "shown: " + screen.texts() }) { "Rockets vs. Spurs" in screen.texts() }
        assertTrue(screen.texts().windowed(2).containsAll(listOf(listOf("SEAT", "7"), listOf("SEAT", "8"))))
    }
}
