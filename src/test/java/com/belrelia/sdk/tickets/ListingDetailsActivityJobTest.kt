/*
 * Checks the listing-details screen three ways under Robolectric. It uses the activity a host
 * opens, ListingDetailsScaffold alone inside a bare ComponentActivity, and the edit form's custom
 * expiration fields. Each test runs on the SdkStandIn built by availableTickets and stopped
 * afterwards. The activity tests first list seat 7 of the Spurs order at 60 through ResaleManager,
 * then open the activity for that seat's listing.
 */
package com.belrelia.sdk.tickets

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.SdkStandIn.Companion.spurs
import com.belrelia.sdk.node
import com.belrelia.sdk.nodesFor
import com.belrelia.sdk.click
import com.belrelia.sdk.tap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.belrelia.sdk.shared.models.AXSRegionData
import java.util.Calendar
import java.util.TimeZone
import com.belrelia.sdk.texts
import com.belrelia.sdk.waitFor
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.tickets.integration.sell.details.AXSListingDetailsActivity
import com.belrelia.sdk.tickets.managers.ResaleManager
import com.belrelia.sdk.tickets.ui.order.sell.shared.ListingDetailsScaffold
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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
        sdk = SdkStandIn.availableTickets(context)
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun theListingDetailsShowTheActiveListingAndItsDeleteTakesItDown() {
        val order = spurs()
        val resale = AXSSdk.getKoin().get<ResaleManager>()
        runBlocking {
            resale.createListing(
                AXSOfferListing(pricePerTicket = 60.0, quantity = 1), order, listOf(order.tickets.first { it.seat == "7" }.id), "verified",
            ).execute().getOrThrow()
        }
        // spurs() is read again after createListing so that seat 7 carries the new listing; the !!
        // fails the test if it has none.
        val listing = spurs().tickets.first { it.seat == "7" }.listing!!
        val activity = Robolectric.buildActivity(AXSListingDetailsActivity::class.java, AXSListingDetailsActivity.getIntent(context, listing)).setup().get()

        // Both texts must be present at once; the message lambda reports what was shown if the
        // wait gives up.
        waitFor({ "shown: ${activity.texts()}" }) { activity.texts().let { "Active listing" in it && "Rockets vs. Spurs" in it } }

        activity.node("DeleteListingButton")!!.click()
        waitFor({ "shown: ${activity.texts()}" }) { "Delete listing?" in activity.texts() }
        // The alert's button, shown last.
        activity.nodesFor("Delete").last().click()
        // Passes once getActiveListings finds no active listing on the Spurs order as read at that
        // moment.
        waitFor { resale.getActiveListings(listOf(spurs())).isEmpty() }
    }

    @Test
    fun theDetailsFooterIsDrawnBelowTheSummary() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ListingDetailsScaffold(
                price = { Text("Price") },
                splitting = { Text("Splitting") },
                expiration = { Text("Expiration") },
                summary = { Text("Summary") },
                footer = { Text("Confirm") },
            )
        }
        waitFor { activity.node("Confirm") != null }
        // Compose root coordinates grow downward, so a larger top for Confirm means the footer is
        // drawn below the summary.
        assertTrue(activity.node("Confirm")!!.boundsInRoot.top > activity.node("Summary")!!.boundsInRoot.top)
    }

    /** The listing's edit form, at the custom expiration's date and time fields. */
    private fun customExpiration(): AXSListingDetailsActivity {
        val order = spurs()
        runBlocking {
            AXSSdk.getKoin().get<ResaleManager>().createListing(
                AXSOfferListing(pricePerTicket = 60.0, quantity = 1), order, listOf(order.tickets.first { it.seat == "7" }.id), "verified",
            ).execute().getOrThrow()
        }
        val listing = spurs().tickets.first { it.seat == "7" }.listing!!
        val activity = Robolectric.buildActivity(AXSListingDetailsActivity::class.java, AXSListingDetailsActivity.getIntent(context, listing)).setup().get()
        activity.tap("Edit")
        activity.tap("Expiration")
        activity.tap("Pick a date")
        return activity
    }

    /**
     * Reads the field's StateDescription semantics. The result is null when no node matches or the
     * node has none, which the waits below treat as not yet shown.
     */
    private fun AXSListingDetailsActivity.shown(field: String) = node(field)?.config?.getOrNull(SemanticsProperties.StateDescription)

    @Test
    fun aCustomExpirationShowsItsDayWestOfUtc() {
        val zone = TimeZone.getDefault()
        // The zone is swapped before the activity is built, so the screen and the expected date
        // both use New York time. The finally block restores the old default for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val activity = customExpiration()
            // It starts at the next whole hour, on that hour's day; the field holds the day as a UTC
            // midnight, which west of UTC falls on the day before.
            val day = AXSRegionData.current.getDateFormat("EEEyyyyMMdd").format(Calendar.getInstance().apply { add(Calendar.MINUTE, 59) }.time)
            // For example, at 23:30 New York time, 59 minutes later is 00:29 on the next day, so
            // the field must show that next day in the EEEyyyyMMdd pattern.
            waitFor({ "shown: ${activity.shown("Date")}" }) { activity.shown("Date") == day }
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aTimeChangedAndCancelledKeepsTheTimeShown() {
        val activity = customExpiration()
        // The first Time value is captured only once it is shown, so the comparison after
        // cancelling has a real starting point.
        waitFor { activity.shown("Time") != null }
        val time = activity.shown("Time")
        activity.tap("Time")
        // Under Robolectric the dial sets 5 for its "7 o'clock" as for its "5 o'clock"; "1 o'clock" sets another hour.
        activity.tap(if (time!!.startsWith("5:")) "1 o'clock" else "5 o'clock")
        // Waiting for the dial's change to reach the field means the final check proves that
        // Cancel restored the time, not that nothing changed.
        waitFor { activity.shown("Time") != time }
        activity.tap("Cancel")
        // The Cancel node must also be gone, so the comparison counts only after the dialog has
        // closed.
        waitFor({ "shown: ${activity.shown("Time")}" }) { activity.node("Cancel") == null && activity.shown("Time") == time }
    }
}
