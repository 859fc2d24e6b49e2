package com.belrelia.sdk.tickets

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
import androidx.compose.ui.text.AnnotatedString
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.ui.mfa.otp.entry.OtpContract
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.integration.transfer.AXSTransferActivity
import com.belrelia.sdk.tickets.integration.transfer.details.AXSTransferDetailsActivity
import com.belrelia.sdk.ui.MessageQueue
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
 * The transfer job as the host opens it: AXSTransferActivity (the tickets plugin's transfer
 * screens) picks a seat, takes an e-mail recipient, reviews and sends it after the one-time code;
 * AXSTransferDetailsActivity shows the transfer and recalls it. Against the ticketing stand-in,
 * for member 42 whose profile the sign-in part stores.
 */
@RunWith(RobolectricTestRunner::class)
class TransferScreensJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // The sample orders, with seats in the plain Available state (1) that transferring asks for.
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
        AXSSdk.tickets.orders.reloadAll(ignoreCache = true).execute().getOrThrow().orders.first { it.event.title == "Rockets vs. Spurs" }
    }

    private fun waitFor(message: () -> String = { "" }, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(message(), condition())
    }

    private fun View.nodes(): List<SemanticsNode> = when (this) {
        is RootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes() }
        else -> emptyList()
    }

    /** The node tagged, described or reading [key]. */
    private fun ComponentActivity.node(key: String): SemanticsNode? = window.decorView.nodes().firstOrNull { node ->
        node.config.getOrNull(SemanticsProperties.TestTag) == key ||
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(key) == true ||
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == key } == true
    }

    private fun ComponentActivity.texts() =
        window.decorView.nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Taps [key] (or the control holding it) once it is shown and enabled. */
    private fun ComponentActivity.tap(key: String) {
        fun target() = node(key)?.let { found -> generateSequence(found) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config } }
        waitFor({ "no enabled $key in ${texts()}" }) { target()?.let { SemanticsProperties.Disabled !in it.config } == true }
        target()!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun ComponentActivity.type(tag: String, text: String) {
        waitFor({ "no $tag in ${texts()}" }) { node(tag)?.config?.getOrNull(SemanticsActions.SetText) != null }
        node(tag)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    @Test
    fun theScreensSendThePickedSeatToTheRecipientAfterTheOneTimeCode() {
        val activity = Robolectric.buildActivity(AXSTransferActivity::class.java, AXSTransferActivity.getIntent(context, spurs())).setup().get()

        activity.tap("Seat : 8 ;")
        activity.tap("Continue")
        activity.type("FirstNameField", "Fan")
        activity.type("LastNameField", "Friend")
        activity.type("EmailField", "friend@example.com")
        activity.type("ConfirmEmailField", "friend@example.com")
        activity.tap("Continue")
        activity.tap("Confirm transfer")
        // Sending opens the one-time code screen; it answers on the SDK's message queue and closes.
        waitFor({ "still on review: ${activity.texts()}" }) { activity.node("Confirm transfer") == null }
        runBlocking { AXSSdk.getKoin().get<MessageQueue>().send(OtpContract.Message.OtpPassed("verified", null)) }
        activity.onBackPressedDispatcher.onBackPressed()

        waitFor({ "shown: ${activity.texts()}" }) { activity.node("View transfers") != null }
        val seat8 = spurs().tickets.first { it.seat == "8" }
        assertEquals(AXSTicket.Status.FsForwarded, seat8.status)
        assertEquals("friend@example.com", seat8.forwardedTo?.email)
    }

    @Test
    fun theDetailsShowAPendingTransferAndItsRecallBringsTheSeatBack() {
        val order = spurs()
        val recipient = AXSTransferRecipient(firstName = "Fan", lastName = "Friend", email = "friend@example.com")
        runBlocking { AXSSdk.tickets.tickets.transferMobileIdTickets(listOf(order.tickets.first { it.seat == "8" }.id), order, recipient, "verified").execute().getOrThrow() }
        val transfer = spurs().tickets.first { it.seat == "8" }.forwardedTo!!

        val activity = Robolectric.buildActivity(AXSTransferDetailsActivity::class.java, AXSTransferDetailsActivity.getIntent(context, transfer)).setup().get()
        waitFor({ "shown: ${activity.texts()}" }) { activity.node("friend@example.com") != null && activity.node("Transfer pending") != null }
        activity.tap("Recall transfer")

        waitFor { spurs().tickets.first { it.seat == "8" }.forwardedTo == null }
        assertNull(spurs().tickets.first { it.seat == "8" }.forwardedTo)
    }
}
