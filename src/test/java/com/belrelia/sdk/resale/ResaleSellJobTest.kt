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
import java.io.File
import java.nio.file.Files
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

/** Selling started from the resale hub, with no order picked yet: the sell route offers the member's sellable orders. */
@RunWith(RobolectricTestRunner::class)
class ResaleSellJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // The sample orders, with seats in the plain Available state (1) that selling asks for.
        val data = Files.createTempDirectory("tickets").toFile()
        File(data, "tickets/orders").mkdirs()
        File(data, "tickets/orders/42.json").writeText(File("stubs/server/data/tickets/orders/42.json").readText().replace("\"statusId\": 10", "\"statusId\": 1"))
        sdk = SdkStandIn("tickets/") { TicketsModule.register(it, data) }
        sdk.start(context, listOf(AXSFeatureFlags(), AXSResale()))
        AXSSdk.getKoin().get<ProfileManager>().storeUserProfile(
            PreviewData.userProfile.copy(id = "42", token = AXSAccessToken("42", "refresh-42"), linkedFlashUsers = listOf(PreviewData.flashUser))
        )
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
    fun startSellingFromTheHubOpensTheSellRouteWithTheSellableOrders() {
        val activity = Robolectric.buildActivity(AXSResaleActivity::class.java).setup().get()
        val sell = { activity.tagged("StartSellingButton")?.takeIf { SemanticsProperties.Disabled !in it.config } }
        activity.waitFor({ "shown: " + activity.texts() }) { sell() != null }
        sell()!!.config[SemanticsActions.OnClick].action!!()
        activity.waitFor({ "shown: " + activity.texts() }) { activity.texts().containsAll(listOf("Select your seats", "Rockets vs. Spurs")) }
    }
}
