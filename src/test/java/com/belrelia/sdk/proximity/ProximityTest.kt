/*
 * Tests the proximity feature against the SdkStandIn server with only the feature flags plugin
 * started. The first test fetches geofences through a ProximityRepository built by hand on a
 * subclassed ProximityApiDelegate and a CacheManager, then checks the same regions still come back
 * after the server stops. The second logs two lines through AXSProximity, opens the log activity,
 * waits for its timer-driven refresh and clears the log with its button.
 */
package com.belrelia.sdk.proximity

import com.belrelia.sdk.SdkStandIn
import android.content.Context
import android.location.Location
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.proximity.api.ProximityApiDelegate
import com.belrelia.sdk.proximity.api.ProximityRepository
import com.belrelia.sdk.proximity.helpers.CacheManager
import com.belrelia.sdk.proximity.helpers.fetchGeofences
import com.belrelia.sdk.proximity.ui.AXSProximityLogActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.SdkModule
import server.SdkRestModule

@RunWith(RobolectricTestRunner::class)
class ProximityTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn { SdkModule.register(it, null); SdkRestModule.register(it, null) }
        sdk.start(context, listOf(AXSFeatureFlags()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun theGeofencesAreTheRegionsNearTheDeviceAndStayKnownWhenTheServiceIsDown() = runBlocking {
        // The delegate's other dependency comes from the SDK's Koin; only the token is overridden,
        // with a fixed value.
        val delegate = object : ProximityApiDelegate(AXSSdk.getKoin().get()) {
            override fun getProximityToken() = "token"
        }
        // The CacheManager keeps the regions from the first fetch, which the second lookup relies
        // on once the server is down.
        val repository = ProximityRepository(delegate, CacheManager(context))
        val arena = Location("test").apply {
            latitude = 29.7508
            longitude = -95.3621
        }

        // At the arena: the two Houston regions, nearest first; the Dallas one is too far.
        val fences = fetchGeofences(repository, arena)!!
        // Request ids are compared in order, so nearest-first ordering is part of the check.
        assertEquals(listOf("r1", "r2"), fences.map { it.requestId })

        // Stops the server before the second lookup, so that lookup cannot reach it.
        sdk.server.stop(0)
        // Same coordinates and the same two ids, so the answer must come from what the first fetch
        // stored.
        assertEquals(listOf("r1", "r2"), repository.getRegions(29.7508, -95.3621).execute().data!!.map { it.id })
    }

    @Test
    fun theLogScreenListsTheProximityEventsNewestFirstAndClearsThem() {
        // The log is reached through AXSProximity directly, not through an instance, so clearing
        // first leaves only the two lines logged here.
        AXSProximity.clearLog()
        AXSProximity.logI("GeofenceHelper", "geofencing is started")
        AXSProximity.logE("GeofenceHelper", "unable to get geofences")

        val controller = Robolectric.buildActivity(AXSProximityLogActivity::class.java).setup()
        // The layout is read by position: the content's first child is a LinearLayout holding the
        // ListView at index 0 and the clear Button at index 1.
        val frame = controller.get().findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        val list = frame.getChildAt(0) as ListView
        // The screen refreshes from the log on a timer of its own.
        val deadline = System.currentTimeMillis() + 20_000
        // Polls for up to 20 seconds, idling the main looper each round so the activity's timer
        // can post its refresh.
        while (list.adapter.count < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(2, list.adapter.count)
        // Newest first: the error, logged second, is item 0; endsWith ignores whatever prefix each
        // entry carries.
        assertTrue(list.adapter.getItem(0).toString().endsWith("[GeofenceHelper] unable to get geofences"))
        assertTrue(list.adapter.getItem(1).toString().endsWith("[GeofenceHelper] geofencing is started"))

        (frame.getChildAt(1) as Button).performClick()
        // One click empties both the list and AXSProximity's log.
        assertEquals(0, list.adapter.count)
        assertTrue(AXSProximity.getLog().isEmpty())
        // Runs the activity through pause, stop and destroy so it ends within this test.
        controller.pause().stop().destroy()
    }
}
