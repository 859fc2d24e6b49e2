package com.belrelia.sdk.tickets

import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.SdkStandIn.Companion.spurs
import com.belrelia.sdk.node
import com.belrelia.sdk.tap
import com.belrelia.sdk.texts
import com.belrelia.sdk.type
import com.belrelia.sdk.waitFor
import com.belrelia.sdk.auth.ui.mfa.otp.entry.OtpContract
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.integration.transfer.AXSTransferActivity
import com.belrelia.sdk.tickets.integration.transfer.details.AXSTransferDetailsActivity
import com.belrelia.sdk.ui.MessageQueue
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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
        sdk = SdkStandIn.availableTickets(context)
    }

    @After
    fun stop() {
        sdk.stop()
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
