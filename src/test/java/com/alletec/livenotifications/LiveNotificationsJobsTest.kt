/*
 * Drives the live-activity notification end to end under Robolectric. Each test copies the live
 * activity data into a temporary directory, serves it from a local HttpServer through
 * LiveActivitiesModule, and reroutes the app's HTTP client to that server. Pushes enter either
 * through PushMessagingService, as Firebase delivers them, or through
 * BetterC2DMManager.handlePush; both start LiveActivitiesService. The test then builds that
 * service from the started intent and reads the posted notification's expanded view as a map from
 * view resource name to shown text. Tests that need other content rewrite LiveActivities.json
 * before the push, and the assertions follow the edited file.
 */
package com.alletec.livenotifications

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alletec.livenotifications.LiveActivitiesService.Companion.setLiveActivitiesDismissal
import com.belravel.common.android.TestSupport.useHttpClient
import com.belravel.common.android.TestSupport.waitFor
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.google.android.gms.tasks.Tasks
import com.belravel.nba.mobile.c2dm.PushMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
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
import server.LiveActivitiesModule

@RunWith(RobolectricTestRunner::class)
class LiveNotificationsJobsTest {
    /**
     * Created anew for each test on a free port and stopped in stop().
     */
    private lateinit var server: HttpServer
    /**
     * A per-test copy of the live activity data, so tests can edit the served files without
     * touching the source directory.
     */
    private lateinit var data: File
    /**
     * A getter rather than a stored value, so every use reads the application Robolectric set up
     * for the running test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        data = Files.createTempDirectory("live").toFile()
        File(data, "liveactivities").mkdirs()
        // listFiles returns null when the source directory is missing, so the test fails here at
        // once; the fresh temporary directory means copyTo never meets an existing file.
        File("stubs/server/data/liveactivities").listFiles()!!.forEach { it.copyTo(File(data, "liveactivities/" + it.name)) }
        // Port 0 lets the system choose a free port, which is read back below; a backlog of 0
        // takes the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        LiveActivitiesModule.register(server, data)
        // Handlers run on pooled threads, so requests are served while the test thread waits.
        server.executor = Executors.newCachedThreadPool()
        server.start()
        // the app's server settings name 127.0.0.1:8080; its requests go to this stand-in's port
        val port = server.address.port
        useHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
            val r = chain.request()
            chain.proceed(r.newBuilder().url(r.url.newBuilder().port(port).build()).build())
        }.build())
        YinzThirdPartyIntegrationManager.init()
        // Opt-in and device id are set directly; fcmTokenIsRegisteredForTheActivity expects
        // "device-1" back in the recorded registration.
        BetterC2DMManager.HAS_OPTED_IN = true
        BetterC2DMManager.REGISTRATION_DEVICE_ID = "device-1"
    }

    @After
    fun stop() {
        useHttpClient(null)
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0)
    }

    /**
     * Puts each pair on an Intent as a string extra and passes it to handlePush; the tests assert
     * its result is true.
     */
    private fun push(vararg extras: Pair<String, String>) =
        BetterC2DMManager.handlePush(Intent().apply { extras.forEach { putExtra(it.first, it.second) } })

    /**
     * Reads the notification posted under id 657 from Robolectric's NotificationManager shadow;
     * null until something is posted.
     */
    private fun posted(): Notification? = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(657)

    /** The text views of the notification's expanded view, drawn. */
    private fun texts(n: Notification): Map<String, String> {
        // The RemoteViews are applied into a throwaway FrameLayout parent; bigContentView must
        // already be set, which showFromPush waits for.
        val root = n.bigContentView.apply(app, FrameLayout(app))
        val all = HashMap<String, String>()
        fun walk(v: View) {
            // Keys are resource entry names such as "left_team_score"; views with no id or not
            // VISIBLE are skipped, so a hidden field is absent from the map rather than empty.
            if (v is TextView && v.id != View.NO_ID && v.visibility == View.VISIBLE) all[app.resources.getResourceEntryName(v.id)] = v.text.toString()
            // Depth-first walk; a later view with the same entry name overwrites an earlier one.
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(root)
        return all
    }

    /**
     * A push that carries a live activity, delivered to the app as Firebase would, starts the
     * service, which shows the config's activity (FirebaseApp started from the app's settings).
     */
    private fun showFromPush(): org.robolectric.android.controller.ServiceController<LiveActivitiesService> {
        // The push carries only the tag "game" and an empty LIVE_ACTIVITY object; the scores
        // asserted later come from the served LiveActivities.json.
        Robolectric.buildService(PushMessagingService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("team@fcm.example").addData("ycTags", "game").addData("LIVE_ACTIVITY", "{}").build())
        // peek leaves the start queued; nextStartedService below removes it, so later waits see
        // only later starts.
        waitFor("the service to start") { shadowOf(app).peekNextStartedService() != null }
        // Only create() is run here; later updates reach this same instance through startCommand
        // with the intents their pushes start.
        val service = Robolectric.buildService(LiveActivitiesService::class.java, shadowOf(app).nextStartedService).create()
        waitFor("the live notification") { posted()?.bigContentView != null }
        return service
    }

    @Test
    fun gamePushShowsTheScoreAndTheNextPushUpdatesIt() {
        val service = showFromPush()
        val first = texts(posted()!!)
        assertEquals("54", first["left_team_score"])
        assertEquals("50", first["right_team_score"])
        assertEquals("Q3 • 07:01", first["medium_dark_bold_text"])

        // the activity's id is now a push tag: its next push carries the new content state
        assertTrue(push("ycTags" to "106_LiveActivity", "LIVE_ACTIVITY" to
            """{"GameStarted":true,"HomeTeamScore":"56","AwayTeamScore":"50","PlayPeriod":"Q3","PlayPeriodTimeRemaining":400,"Description":"Green makes dunk"}"""))
        // Waits, because the push is handled off the test thread before it starts the service.
        waitFor("the update to start the service") { shadowOf(app).peekNextStartedService() != null }
        // Start id 2 sends the update to the service already showing the notification, not to a
        // newly built one.
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        // The pushed HomeTeamScore 56 replaces the 54 in left_team_score, and Description fills
        // light_small_text.
        waitFor("the updated score") { texts(posted()!!)["left_team_score"] == "56" }
        assertEquals("Green makes dunk", texts(posted()!!)["light_small_text"])

        // a broken content state is reported to Crashlytics and the notification stays as it was
        assertTrue(push("ycTags" to "106_LiveActivity", "LIVE_ACTIVITY" to "{broken"))
        waitFor("the broken update to start the service") { shadowOf(app).peekNextStartedService() != null }
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 3)
        // Checked straight after the broken command: the score must still read 56.
        assertEquals("56", texts(posted()!!)["left_team_score"])
    }

    @Test
    fun ticketsPushShowsTheSeats() {
        val file = File(data, "liveactivities/LiveActivities.json")
        // Rewrites every quoted "E2" in the served file to "E1" before the push, which makes the
        // served tickets belong to the live game's event.
        file.writeText(file.readText().replace("\"E2\"", "\"E1\""))
        showFromPush()
        val shown = texts(posted()!!)
        // the live game's score with the user's seats for its event under it
        assertEquals("54", shown["left_team_score"])
        assertEquals(listOf("101", "C", "8"), listOf(shown["section"], shown["row"], shown["seat"]))
    }

    @Test
    fun motorRacingPushShowsTheRace() {
        // Replaces the whole served file with one MotorRacing activity; Session fills
        // race_location and the laps render as "Lap 12/57".
        File(data, "liveactivities/LiveActivities.json").writeText("""{"LiveActivities":[{"Id":"race","LiveActivityDisplayType":"MotorRacing",
            "ContentState":{"GameStarted":true,"Session":"Race","CurrentLap":12,"TotalLaps":57,
            "Drivers":[{"ShortName":"VER","Time":"Leader","GridPosition":1},{"ShortName":"HAM","Time":"+1.2","GridPosition":2}]}}]}""")
        showFromPush()
        val shown = texts(posted()!!)
        assertEquals("Race", shown["race_location"])
        assertEquals("Lap 12/57", shown["racing_time"])
    }

    @Test
    fun motorRacingDriverWithNoTireColourStillShowsTheRace() {
        // The only driver's Tire has a Symbol but no colour; the race must still render and show
        // "S".
        File(data, "liveactivities/LiveActivities.json").writeText("""{"LiveActivities":[{"Id":"race","LiveActivityDisplayType":"MotorRacing",
            "ContentState":{"GameStarted":true,"Session":"Race","CurrentLap":12,"TotalLaps":57,
            "Drivers":[{"ShortName":"VER","Time":"Leader","GridPosition":1,"Tire":{"Symbol":"S"}}]}}]}""")
        showFromPush()
        val shown = texts(posted()!!)
        assertEquals("Race", shown["race_location"])
        assertEquals("S", shown["tire_type_text"])
    }

    @Test
    fun dismissedLiveActivitiesShowNothing() {
        app.setLiveActivitiesDismissal(true)
        // what a live activity's push launches (see showFromPush), waited on to its end
        val update = LiveActivitiesService.updateLiveActivities(app)
        // Asserts only after the update job completes, so the missing service start and
        // notification are final.
        waitFor("the update to end") { update.isCompleted }
        assertNull(shadowOf(app).peekNextStartedService())
        assertNull(posted())
    }

    @Test
    fun fcmTokenIsRegisteredForTheActivity() {
        // Tasks.forResult gives an already-completed task holding the token; the server then
        // records the registration checked below, the newest one being last.
        assertTrue(LiveActivitiesManager.registerToken(app, Tasks.forResult("fcm-token"), "106_LiveActivity"))
        val registration = LiveActivitiesModule.registrations().last()
        assertEquals("106_LiveActivity", registration.liveActivityId)
        assertEquals("fcm-token", registration.pushToken)
        assertEquals("device-1", registration.deviceId)
    }
}
