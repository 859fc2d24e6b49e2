/*
 * Loads an artist page's view model against the SdkStandIn server. The server is started with the
 * feature-flag, UI, location and auth modules before each test and stopped after. The view model
 * is built by hand from Koin-provided parts and standInSearchManager, and its flows fill as the
 * main looper runs. idleUntil turns the looper until a check holds or 20 seconds pass. One test
 * waits for the artist and its upcoming events; the other counts the lists allEvents emits before
 * and after a sort change.
 */
package com.belrelia.sdk.events

import android.content.Context
import android.os.Looper
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.events.analytics.AnalyticsUtils
import com.belrelia.sdk.events.analytics.EventsAnalytics
import com.belrelia.sdk.events.cache.CacheManager
import com.belrelia.sdk.events.managers.MinorCategoryManager
import com.belrelia.sdk.events.managers.PagedEventsManager
import com.belrelia.sdk.events.managers.RecentlyViewedContentManager
import com.belrelia.sdk.events.managers.VideoManager
import com.belrelia.sdk.events.ui.artist.ArtistDetailsContract
import com.belrelia.sdk.events.ui.artist.ArtistDetailsViewModel
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.discovery.AXSSortOrder
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.SdkModule
import server.SdkRestModule

@RunWith(RobolectricTestRunner::class)
class ArtistDetailsTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn { SdkModule.register(it, null); SdkRestModule.register(it, null) }
        sdk.start(context, listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation(), AXSAuth()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    /**
     * Returns quietly at the deadline, so the assertion that follows is what reports the missing
     * state.
     */
    private fun idleUntil(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!check() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    // As the events module makes it (that module waits on the event details view model).
    private fun artistModel(): ArtistDetailsViewModel {
        val koin = AXSSdk.getKoin()
        val search = standInSearchManager()
        // Artist 201 is the artist the assertions below expect to read as Houston Rockets.
        return ArtistDetailsViewModel(
            "201", false, search, PagedEventsManager(search),
            RecentlyViewedContentManager(koin.get(), CacheManager(koin.get()), koin.get()),
            koin.get(), koin.get(), VideoManager(koin.get()), MinorCategoryManager(context),
            EventsAnalytics(koin.get(), AnalyticsUtils(), koin.get(), koin.get(), koin.get()), AsyncLoader(),
        )
    }

    @Test
    fun theArtistAndItsNextEventsComeFromTheStandIn() {
        val model = artistModel()

        // Both conditions must hold, the artist loaded and at least one upcoming event. Waiting on
        // the artist alone could check the events before they arrive.
        idleUntil { model.currentState.artistState.value is AxsLoadable.Loaded && model.currentState.upcomingEvents.value.isNotEmpty() }
        val artist = (model.currentState.artistState.value as AxsLoadable.Loaded<AXSArtist>).data
        assertEquals("Houston Rockets", artist.name)
        val events = model.currentState.upcomingEvents.value
        // The count is only bounded, 1 to 3, not fixed.
        assertTrue(events.size in 1..3)
        assertTrue(events.all { event -> event.title.contains("Rockets") })
    }

    @Test
    fun anotherSortOrderRequestsTheAllEventsListAgain() {
        val model = artistModel()
        var lists = 0
        // Collected on the main dispatcher, which under Robolectric runs only while idleUntil
        // idles the main looper. lists counts emissions, and the first load gives 1.
        val collecting = CoroutineScope(Dispatchers.Main).launch { model.currentState.allEvents.collect { lists++ } }
        idleUntil { lists == 1 }

        // A new sort order must emit a second list. The collector is cancelled afterwards so it
        // does not outlive the test.
        model.setEvent(ArtistDetailsContract.Event.ChangeSortOrder(AXSSortOrder.Distance))
        idleUntil { lists == 2 }
        collecting.cancel()
        assertEquals(2, lists)
    }
}
