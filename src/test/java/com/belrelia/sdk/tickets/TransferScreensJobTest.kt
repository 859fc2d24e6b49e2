/*
 * Drives the transfer screens through their Compose semantics under Robolectric, against a server
 * that SdkStandIn.webLogIn starts with member 42 signed in. Each test builds an activity from the
 * activity's own getIntent factory and acts through the shared tap, type, node and waitFor
 * helpers, matching nodes by the strings shown. Results are checked by reading the order back
 * through spurs(), or the recipient's history straight from the server as JSON, so a passing
 * screen alone does not pass a test.
 */
package com.belrelia.sdk.tickets

import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.SdkStandIn.Companion.spurs
import com.belrelia.sdk.node
import com.belrelia.sdk.nodes
import com.belrelia.sdk.tap
import com.belrelia.sdk.texts
import com.belrelia.sdk.type
import com.belrelia.sdk.waitFor
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.integration.transfer.AXSTransferActivity
import com.belrelia.sdk.tickets.integration.transfer.details.AXSTransferDetailsActivity
import com.google.gson.JsonParser
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.AuthModule

/**
 * The transfer job as the host opens it: AXSTransferActivity (the tickets plugin's transfer
 * screens) picks seats, takes an e-mail recipient, reviews and sends them after the phone code;
 * AXSTransferDetailsActivity shows the transfer and recalls it. Against the sample data's
 * stand-ins, for member 42 signed in on the web log-in page.
 */
@RunWith(RobolectricTestRunner::class)
class TransferScreensJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // A new sign-in and server are set up per test and stopped in stop, so one test's transfer
        // or recall does not leak into the next.
        sdk = SdkStandIn.webLogIn(context)
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun theScreensSendThePickedSeatsToAnotherMemberAfterThePhoneCode() {
        // setup() takes the activity through create, start and resume. The intent carries the
        // Spurs order as spurs() returns it at that moment.
        val activity = Robolectric.buildActivity(AXSTransferActivity::class.java, AXSTransferActivity.getIntent(context, spurs())).setup().get()

        // The seat rows are found by their exact label strings, including the spaces and
        // semicolon.
        activity.tap("Seat : 7 ;")
        activity.tap("Seat : 8 ;")
        activity.tap("Continue")
        activity.type("FirstNameField", "Fan")
        activity.type("LastNameField", "Friend")
        activity.type("EmailField", "friend@example.com")
        // The e-mail is typed into both the e-mail and confirm fields with the same value, so the
        // recipient step can continue.
        activity.type("ConfirmEmailField", "friend@example.com")
        activity.tap("Continue")
        activity.tap("Confirm transfer")
        // Sending asks for a code sent to the member's phone (the identity stand-in's inbox); a wrong one is refused.
        // the phone step has come in over the code container (its spinner gone), as a fan sees it before typing
        waitFor({ "shown: ${activity.texts()}" }) { activity.node("PhoneNumberInput") != null && activity.nodes().none { SemanticsProperties.ProgressBarRangeInfo in it.config } }
        // This walks the phone input's subtree one level at a time, and ifEmpty(null) ends the
        // walk at a level with no children. The first node that supports SetText receives the
        // number, since the editable node can sit below the one found by name.
        generateSequence(listOf(activity.node("PhoneNumberInput")!!)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }.flatten()
            .first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("7135550100"))
        activity.tap("SendCode")
        // It waits until AuthModule has recorded a code for this number and the code field is on
        // screen.
        waitFor({ "shown: ${activity.texts()}, sent: ${AuthModule.lastCode("7135550100")}" }) { AuthModule.lastCode("7135550100") != null && activity.node("VerificationCodeField") != null }
        val sent = AuthModule.lastCode("7135550100")!!
        // The wrong code is chosen so that it always differs from the one sent: "111111" when the
        // sent code is "000000", otherwise "000000".
        activity.type("VerificationCodeField", if (sent == "000000") "111111" else "000000")
        waitFor({ "shown: ${activity.texts()}" }) { activity.node("Continue") != null }
        // Seat 8 still being Available after the wrong code shows that nothing was transferred.
        assertEquals(AXSTicket.Status.Available, spurs().tickets.first { it.seat == "8" }.status)
        activity.type("VerificationCodeField", sent)
        activity.tap("Continue")

        waitFor({ "shown: ${activity.texts()}" }) { activity.node("View transfers") != null }
        // Both picked seats are now forwarded to the recipient's e-mail.
        assertEquals(listOf("friend@example.com", "friend@example.com"), spurs().tickets.filter { it.seat in listOf("7", "8") }.map { it.forwardedTo?.email })
        // The stand-in holds the seats on the recipient, member 77 of the sample data.
        val received = JsonParser.parseString(URL(sdk.base + "accounts/v1/users/77/order/history").readText()).asJsonObject
            .getAsJsonArray("orders").flatMap { it.asJsonObject.getAsJsonArray("products") }.flatMap { it.asJsonObject.getAsJsonArray("seats") }
        // The recipient's seat numbers are flattened across all of that member's orders and
        // products, and must be exactly 7 then 8.
        assertEquals(listOf("7", "8"), received.map { it.asJsonObject.get("number").asString })
    }

    @Test
    fun backOnTheRecipientStepReturnsToTheSeats() {
        val activity = Robolectric.buildActivity(AXSTransferActivity::class.java, AXSTransferActivity.getIntent(context, spurs())).setup().get()

        activity.tap("Seat : 7 ;")
        activity.tap("Continue")
        waitFor({ "shown: ${activity.texts()}" }) { activity.node("EmailField") != null }
        // Back is sent through the dispatcher, just as the system back button would be.
        activity.onBackPressedDispatcher.onBackPressed()

        waitFor({ "shown: ${activity.texts()}" }) { activity.node("Seat : 7 ;") != null }
        // Back on the recipient step returns to the seat list and does not close the activity.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theDetailsShowAPendingTransferAndItsRecallBringsTheSeatBack() {
        val order = spurs()
        val recipient = AXSTransferRecipient(firstName = "Fan", lastName = "Friend", email = "friend@example.com")
        // The transfer is made through the SDK's tickets API with an already-verified code,
        // skipping the screens, so this test covers only the details screen.
        runBlocking { AXSSdk.tickets.tickets.transferMobileIdTickets(listOf(order.tickets.first { it.seat == "8" }.id), order, recipient, "verified").execute().getOrThrow() }
        // The forwarding info is read from a fresh spurs() call, after the transfer; !! fails the
        // test if seat 8 shows none.
        val transfer = spurs().tickets.first { it.seat == "8" }.forwardedTo!!

        val activity = Robolectric.buildActivity(AXSTransferDetailsActivity::class.java, AXSTransferDetailsActivity.getIntent(context, transfer)).setup().get()
        // It waits until both the recipient's e-mail and the pending label are shown.
        waitFor({ "shown: ${activity.texts()}" }) { activity.node("friend@example.com") != null && activity.node("Transfer pending") != null }
        activity.tap("Recall transfer")

        // The recall is asynchronous, so the seat is polled until the server no longer shows it as
        // forwarded.
        waitFor { spurs().tickets.first { it.seat == "8" }.forwardedTo == null }
        assertNull(spurs().tickets.first { it.seat == "8" }.forwardedTo)
    }
}
