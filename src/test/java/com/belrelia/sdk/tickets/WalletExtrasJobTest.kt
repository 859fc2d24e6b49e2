/*
 * Checks three wallet jobs under Robolectric: the mobile ID screen after its terms, the
 * seat-locator image shared from ShareSeatLocatorActivity, and the day-of-event notice. Each test
 * starts its own SdkStandIn setup in its body, because each needs different data or a different
 * SDK configuration, and stop closes it afterwards. The notice test does not wait on WorkManager
 * scheduling; it builds the worker with hand-made WorkerParameters and calls doWork directly, then
 * reads the posted notification from Robolectric's NotificationManager shadow.
 */
package com.belrelia.sdk.tickets

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import org.robolectric.RuntimeEnvironment
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.belrelia.sdk.AXSConfigBuilder
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.node
import com.belrelia.sdk.tap
import com.belrelia.sdk.texts
import com.belrelia.sdk.waitFor
import com.belrelia.sdk.tickets.integration.mobileid.AXSMobileIdBarcodeActivity
import com.belrelia.sdk.tickets.notifications.schedulers.DayOfEventNotificationScheduler
import com.belrelia.sdk.tickets.utils.ShareSeatLocatorActivity
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.TicketsModule

/**
 * The wallet's other jobs for member 42 against the ticketing stand-in: the mobile ID screen, the
 * seat locator shared as an image, and the day-of-event notice posted with the host's intent.
 */
@RunWith(RobolectricTestRunner::class)
class WalletExtrasJobTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var sdk: SdkStandIn

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun theMobileIdScreenShowsTheMembersBarcode() {
        sdk = SdkStandIn.availableTickets(context)
        // The activity is opened with a plain explicit intent that carries no extras.
        val activity = Robolectric.buildActivity(AXSMobileIdBarcodeActivity::class.java, Intent(context, AXSMobileIdBarcodeActivity::class.java)).setup().get()

        // The member first agrees to the health and safety terms; then the barcode shows.
        waitFor({ "shown: ${activity.texts()}" }) { activity.node("Agree") != null }
        activity.tap("Agree")
        // The barcode counts as shown once a node labelled with its QR-code description appears.
        waitFor({ "shown: ${activity.texts()}" }) { activity.node("AXS Mobile ID QR Code") != null }
    }

    @Test
    fun sharingASeatLocatorWritesItsImageAndSendsIt() {
        sdk = SdkStandIn.availableTickets(context)
        val order = SdkStandIn.spurs()
        val seat = order.tickets.first { it.seat == "7" }
        // A bare ComponentActivity acts as the caller. shareSeatLocator starts
        // ShareSeatLocatorActivity from it, and nextStartedActivity hands that intent back so the
        // test can build the real activity.
        val details = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        ShareSeatLocatorActivity.shareSeatLocator(details, order.uniqueOrderId, seat)
        val activity = Robolectric.buildActivity(ShareSeatLocatorActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()

        // It waits until the share activity has started another activity, which is the send intent
        // checked below.
        waitFor({ "shown: ${activity.texts()}" }) { shadowOf(activity).peekNextStartedActivity() != null }
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/png", share.type)
        // The shared file is located in cacheDir/locators under the last path segment of the
        // EXTRA_STREAM Uri.
        val image = File(File(activity.cacheDir, "locators"), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!)
        // The name starts with the event-title form and the seat's flashBarcode followed by an
        // underscore, and a length above zero shows the image was written. The name serves as the
        // failure message.
        assertTrue(image.name, image.name.startsWith("Rockets_vs-_Spurs-${seat.flashBarcode}_") && image.length() > 0)
        // After handing off the share, the activity is finishing.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theDayOfEventNoticeIsPostedWithTheHostsIntent() {
        // This is an immutable PendingIntent with request code 7. The last assertion checks that
        // the posted notice carries this same object.
        val hostIntent = PendingIntent.getActivity(context, 7, Intent(Intent.ACTION_VIEW, Uri.parse("yc://feature/AXS_TICKETS")), PendingIntent.FLAG_IMMUTABLE)
        sdk = SdkStandIn("tickets/") { TicketsModule.register(it, File("stubs/server/data")) }
        // Only the tickets plugin is used, and the host's intent is passed through
        // setDayOfEventPushNotificationEnabled.
        AXSSdk.use(listOf(AXSTickets())).init(context, AXSConfigBuilder("12_client", "secret").setDayOfEventPushNotificationEnabled(hostIntent).build())
        // It blocks until AXSSdk.initialized emits true, and fails after 20,000 ms.
        runBlocking { withTimeout(20_000) { AXSSdk.initialized.first { it } } }
        SdkStandIn.signInMember42()
        SdkStandIn.spurs()

        // The worker WorkManager runs at the notice time.
        val executor = Executors.newSingleThreadExecutor()
        // The parameters are built by hand so the worker runs without WorkManager. The input data
        // is empty and there are no tags, the factory creates no workers, and the progress and
        // foreground updaters return futures that never complete.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor, Dispatchers.Default,
            WorkManagerTaskExecutor(executor), object : WorkerFactory() {
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? = null
            },
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() },
        )
        // doWork is a suspending call here, so it runs inside runBlocking.
        val result = runBlocking { DayOfEventNotificationScheduler.DayOfEventNotificationWorker(context, params).doWork() }

        assertEquals(ListenableWorker.Result.success(), result)
        // single() requires that exactly one notification was posted.
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Rockets vs. Spurs", shadowOf(posted).contentTitle)
        // The notification's content intent must be the very PendingIntent the host configured.
        assertEquals(hostIntent, posted.contentIntent)
    }
}
