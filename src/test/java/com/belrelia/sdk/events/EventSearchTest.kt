/*
 * Reads events, series, artists and venues from the SdkStandIn server through the events plugin's
 * search classes. standInSearchManager builds these by hand from what Koin holds once the SDK has
 * started. Each test starts the server with feature flags, UI and location, and stops it after.
 * The checks pin the server's data: the Rockets games, the Summer Lights Tour with one offer, the
 * featured Rockets Home Season series, artist 201 and venue 12. Offer links and the in-app
 * purchase rule are checked against the server's own base URL.
 */
package com.belrelia.sdk.events

import com.belrelia.sdk.SdkStandIn
import android.content.Context
import android.os.Looper
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.events.api.SearchRepositoryProvider
import com.belrelia.sdk.events.api.details.EventDetailsApi
import com.belrelia.sdk.events.api.details.EventDetailsApiParser
import com.belrelia.sdk.events.api.details.EventDetailsRepository
import com.belrelia.sdk.events.api.legacy.SearchRepositoryLegacy
import com.belrelia.sdk.events.api.legacy.discovery.LegacyDiscoveryApi
import com.belrelia.sdk.events.api.legacy.discovery.LegacyDiscoveryApiParser
import com.belrelia.sdk.events.api.legacy.search.LegacySearchApi
import com.belrelia.sdk.events.api.legacy.search.LegacySearchApiParser
import com.belrelia.sdk.events.api.search.SearchApi
import com.belrelia.sdk.events.api.search.SearchApiParser
import com.belrelia.sdk.events.api.search.SearchRepositoryDiscovery
import com.belrelia.sdk.events.cache.SeriesCache
import com.belrelia.sdk.events.cache.VenueCache
import com.belrelia.sdk.events.managers.ImplicitOfferDataProvider
import com.belrelia.sdk.events.managers.InAppPurchaseManager
import com.belrelia.sdk.events.managers.OfferManager
import com.belrelia.sdk.events.models.AXSOfferData
import com.belrelia.sdk.events.ui.series.SeriesDetailsViewModel
import com.belrelia.sdk.events.managers.SearchManager
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.shared.models.AXSEventCategory
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.discovery.AXSCarouselItem
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.SdkModule
import server.SdkRestModule

@RunWith(RobolectricTestRunner::class)
class EventSearchTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn { SdkModule.register(it, null); SdkRestModule.register(it, null) }
        sdk.start(context, listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    private fun searchManager() = standInSearchManager()

    @Test
    fun theSearchListsTheStandInsUpcomingEventsSoonestFirst() = runBlocking {
        // Asks for page 1 with up to 10 results and no location. getOrThrow fails the test on an
        // error result.
        val found = searchManager().getEvents(query = "rockets", location = null, page = 1, results = 10).execute().getOrThrow()

        // The past game is left out; the two to come are listed by date.
        assertEquals(2, found.total)
        // Results are ordered by start date, soonest first, so this list check depends on order.
        assertEquals(listOf("Rockets vs Spurs", "Rockets vs Mavericks"), found.results.map { it.title })
        val first = found.results.first()
        assertEquals("Downtown Arena", first.venue.title)
        assertEquals("Houston", first.venue.location?.city)
        assertEquals(AXSEventCategory.Sports, first.category)
        // The second game reads as sold out from its ticketing status.
        assertEquals(AXSEventTicketingStatus.SoldOut, found.results[1].getTicketingStatus())
    }

    @Test
    fun aSearchEndingOnADayListsThatDaysEvents() = runBlocking {
        val koin = AXSSdk.getKoin()
        // Built directly rather than through the provider, so this search goes through the
        // discovery API.
        val discovery = SearchRepositoryDiscovery(
            SearchApi(koin.get(), koin.get(named("UnifiedDiscovery")), koin.get(named("UnifiedSearch")), SearchApiParser(koin.get())),
        )
        // Rockets vs Spurs starts at 01:00 UTC on March 2nd.
        val day = AXSTime("2031-03-02T12:00:00")
        // The same day is passed as both ends of the date range, and the other upcoming game must
        // not be listed.
        val found = discovery.getEvents(null, null, null, emptyList(), null, 1, 10, day, day, null).execute()

        // data is null on a failed call, so the !! makes a failure show up as a null-pointer
        // error.
        assertEquals(listOf("Rockets vs Spurs"), found.data!!.results.map { it.title })
    }

    @Test
    fun anEventOpensWithItsDetails() = runBlocking {
        val event = searchManager().getEventById("102").execute().getOrThrow()

        assertEquals("Summer Lights Tour", event.title)
        assertEquals(AXSEventCategory.Music, event.category)
        assertEquals("Downtown Arena", event.venue.title)

        // On sale since its onsale date: its one offer links to the stand-in's checkout page, which
        // the purchase flow opens in the app.
        val koin = AXSSdk.getKoin()
        // The cast fails unless the event yields a single offer.
        val offers = OfferManager(ImplicitOfferDataProvider(context), koin.get(), koin.get()).getOffers(event)
        val sale = (offers as AXSOfferData.SingleOffer).offerSale
        assertEquals("Tickets", sale.offer.name)
        val link = sale.ctaUrl!!
        // The link must start with the base URL read from the same system property the host
        // resolver names, followed by the checkout path for event 102. The link itself is the
        // failure message.
        assertTrue(link, link.startsWith(System.getProperty(HostResolver.BASE_URL_PROPERTY) + "web/pages/checkout?event=102"))
        assertTrue(InAppPurchaseManager(Events().purchaseDataProvider(context)).shouldOpenUrlInApp(link))
    }

    @Test
    fun thePurchaseFlowOpensOnlyTheStandInsPagesInTheApp() {
        val manager = InAppPurchaseManager(Events().purchaseDataProvider(context))

        assertTrue(manager.shouldOpenUrlInApp("${sdk.base}web/pages/checkout?event=101"))
        assertFalse(manager.shouldOpenUrlInApp("https://127.0.0.2/checkout"))
        assertFalse(manager.shouldOpenUrlInApp("https://elsewhere.example/checkout"))
    }

    @Test
    fun aFeaturedSeriesOpensWithItsEvents() {
        val manager = searchManager()
        val featured = runBlocking { manager.getFeaturedEvents(null).execute().getOrThrow() }
        // The first featured item must be a series; otherwise the cast fails.
        val series = (featured.results.first() as AXSCarouselItem.Series).series
        assertEquals("Rockets Home Season", series.title)

        val model = SeriesDetailsViewModel(series.id, series.title, null, manager, AsyncLoader())
        val deadline = System.currentTimeMillis() + 20_000
        // events stays null until the view model has loaded them. The flow's current value is
        // polled while the main looper runs, for up to 20 seconds.
        var events = runBlocking { model.state.events.first() }
        while (events == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            events = runBlocking { model.state.events.first() }
        }
        // The series lists the same two games as the search, soonest first.
        assertEquals(listOf("Rockets vs Spurs", "Rockets vs Mavericks"), events!!.map { it.title })
    }

    @Test
    fun anArtistAndAVenueOpenWithTheirDetails() = runBlocking {
        val manager = searchManager()

        val artist = manager.getArtistById("201").execute().getOrThrow()
        assertEquals("Houston Rockets", artist.name)
        assertEquals(AXSEventCategory.Sports, artist.category)

        // The venue is fetched by id. Venue 12 is in Dallas, not the Houston arena where the games
        // are played.
        val venue = manager.getVenueById("12").execute().getOrThrow()
        assertEquals("Lakeside Center", venue.title)
        assertEquals("Dallas", venue.location?.city)
    }
}

/** The search manager as the events plugin's module wires it (that module isn't built yet). */
internal fun standInSearchManager(): SearchManager {
    // Needs a started SDK, because every part comes from its Koin container. Each named qualifier
    // must match a definition there, or the lookup throws.
    val koin = AXSSdk.getKoin()
    // The legacy discovery and search APIs both take the dependency named Batch.
    val legacy = SearchRepositoryLegacy(
        LegacyDiscoveryApi(koin.get(), koin.get(named("Batch")), LegacyDiscoveryApiParser()),
        LegacySearchApi(koin.get(), koin.get(named("Batch")), koin.get(), LegacySearchApiParser()),
        SeriesCache(),
    )
    val discovery = SearchRepositoryDiscovery(
        SearchApi(koin.get(), koin.get(named("UnifiedDiscovery")), koin.get(named("UnifiedSearch")), SearchApiParser(koin.get())),
    )
    // The provider gets both the legacy and the discovery repository. The location manager comes
    // from the AXSLocation module, so that module must be among those started, as it is in
    // EventSearchTest and ArtistDetailsTest.
    return SearchManager(
        SearchRepositoryProvider(koin.get(), legacy, discovery),
        EventDetailsRepository(EventDetailsApi(koin.get(), koin.get(named("Dotcom")), EventDetailsApiParser())),
        koin.get(),
        VenueCache(koin.get()),
        AXSSdk.get(AXSLocation::class).manager,
        koin.get(),
    )
}
