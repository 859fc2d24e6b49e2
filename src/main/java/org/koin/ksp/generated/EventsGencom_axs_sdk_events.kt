/*
 * Registers the events feature's object graph with Koin so screens can get their repositories,
 * managers, caches and view models from the container. Every `get<T>()` inside a definition is
 * resolved lazily, at the moment that definition itself is first requested. `single` entries (the
 * caches, order provider and recently viewed content) are shared for the container's lifetime,
 * while `factory` entries build a new object on every request. Named qualifiers pair each API
 * class with its own JSON parser and host resolver. Secondary `bind` types let callers ask for an
 * interface such as `JsonParser` or `NavDirections` instead of the concrete class.
 */
package org.koin.ksp.generated

import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.events.Events
import com.belrelia.sdk.events.analytics.AnalyticsUtils
import com.belrelia.sdk.events.analytics.EventsAnalytics
import com.belrelia.sdk.events.analytics.SeriesAnalytics
import com.belrelia.sdk.events.api.SearchRepository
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
import com.belrelia.sdk.events.cache.CacheManager
import com.belrelia.sdk.events.cache.SeriesCache
import com.belrelia.sdk.events.cache.VenueCache
import com.belrelia.sdk.events.managers.DefaultImageResourceManager
import com.belrelia.sdk.events.managers.ImplicitOfferDataProvider
import com.belrelia.sdk.events.managers.InAppPurchaseDataProvider
import com.belrelia.sdk.events.managers.InAppPurchaseManager
import com.belrelia.sdk.events.managers.MinorCategoryManager
import com.belrelia.sdk.events.managers.OfferManager
import com.belrelia.sdk.events.managers.OrderProvider
import com.belrelia.sdk.events.managers.PagedEventsManager
import com.belrelia.sdk.events.managers.PurchaseFlowMessageHandler
import com.belrelia.sdk.events.managers.RecentlyViewedContentManager
import com.belrelia.sdk.events.managers.SearchManager
import com.belrelia.sdk.events.managers.VideoManager
import com.belrelia.sdk.events.ui.artist.ArtistDetailsDirections
import com.belrelia.sdk.events.ui.event.EventDetailsDirections
import com.belrelia.sdk.events.ui.venue.VenueDetailsDirections
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.location.api.LocalizedStringsParsingManager
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.ui.navigation.NavDirections
import com.belrelia.sdk.ui.providers.DefaultImageManager
import com.belrelia.sdk.ui.tools.Timer
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * A custom getter runs on every read, so each access builds a fresh `Module` and a fresh
 * `Events()` instance; load the result once per container.
 */
val com_belrelia_sdk_events_Events : Module get() = module {
	// Module class instance whose provider functions are used below
	val moduleInstance = com.belrelia.sdk.events.Events()
	// Calls the provider method on the shared `moduleInstance` for every request; the `bind` makes
	// the result resolvable as `InAppPurchaseDataProvider`, which `InAppPurchaseManager` below
	// relies on.
	factory { moduleInstance.purchaseDataProvider(get<android.content.Context>()) } bind InAppPurchaseDataProvider::class
	// One `CacheManager` per container, so `RecentlyViewedContentManager` and any other consumer
	// read and write the same cache.
	single { CacheManager(get<com.belrelia.sdk.cache.CacheStorageProvider>()) }
	// Shared singleton: every `SearchRepositoryLegacy` built by its factory gets this same series
	// cache, so cached series survive across repository instances.
	single { SeriesCache() }
	single { VenueCache(get<FeatureFlagManager>()) }
	single { OrderProvider() }
	// Kept as a singleton so recently viewed entries are shared by all the detail view models that
	// request it.
	single { RecentlyViewedContentManager(get<com.belrelia.sdk.auth.managers.ProfileManager>(), get<CacheManager>(), get<com.belrelia.sdk.time.TimeProvider>()) }
	// Factory, so `EventsAnalytics` and `SeriesAnalytics` each receive their own `AnalyticsUtils`
	// object.
	factory { com.belrelia.sdk.events.analytics.AnalyticsUtils() }
	factory { EventsAnalytics(get<com.belrelia.sdk.analytics.AnalyticsProvider>(), get<com.belrelia.sdk.events.analytics.AnalyticsUtils>(), get<com.belrelia.sdk.time.TimeProvider>(), get<com.belrelia.sdk.identity.managers.IdentityManager>(), get<com.belrelia.sdk.regions.managers.RegionsManager>()) }
	factory { SeriesAnalytics(get<com.belrelia.sdk.analytics.AnalyticsProvider>(), get<AnalyticsUtils>()) }
	// Receives both repository implementations by concrete type along with the feature flags, so
	// the choice between legacy and discovery search is made inside the provider, not by Koin.
	factory { SearchRepositoryProvider(get<FeatureFlagManager>(), get<SearchRepositoryLegacy>(), get<SearchRepositoryDiscovery>()) }
	// The qualifier strings must match the parser registration exactly: the `"EventDetails"`
	// parser below is found here through its secondary `JsonParser` type plus that name.
	factory { EventDetailsApi(get<com.belrelia.sdk.api.RequestCommonSettingsManager>(), get<com.belrelia.sdk.api.HostResolver>(named("Dotcom")), get<com.belrelia.sdk.api.JsonParser>(named("EventDetails"))) }
	// Named and bound to `JsonParser`, so a plain `get<JsonParser>()` with no qualifier does not
	// select it; only the qualified lookup does.
	factory(named("EventDetails")) { EventDetailsApiParser() } bind JsonParser::class
	factory { EventDetailsRepository(get<EventDetailsApi>()) }
	// Also exposed as `SearchRepository`, the same secondary type as `SearchRepositoryDiscovery`;
	// `SearchRepositoryProvider` avoids relying on that type by asking for each concrete class.
	factory { SearchRepositoryLegacy(get<LegacyDiscoveryApi>(), get<LegacySearchApi>(), get<SeriesCache>()) } bind SearchRepository::class
	// Legacy discovery and legacy search both use the `"Batch"` host resolver but keep separate
	// parsers.
	factory { LegacyDiscoveryApi(get<com.belrelia.sdk.api.RequestCommonSettingsManager>(), get<com.belrelia.sdk.api.HostResolver>(named("Batch")), get<com.belrelia.sdk.api.JsonParser>(named("LegacyDiscovery"))) }
	factory(named("LegacyDiscovery")) { LegacyDiscoveryApiParser() } bind JsonParser::class
	factory { LegacySearchApi(get<com.belrelia.sdk.api.RequestCommonSettingsManager>(), get<com.belrelia.sdk.api.HostResolver>(named("Batch")), get<com.belrelia.sdk.time.TimeProvider>(), get<com.belrelia.sdk.api.JsonParser>(named("LegacySearch"))) }
	factory(named("LegacySearch")) { LegacySearchApiParser() } bind JsonParser::class
	// Needs two distinct host resolvers, one for discovery and one for search, plus the `"Search"`
	// parser.
	factory { SearchApi(get<com.belrelia.sdk.api.RequestCommonSettingsManager>(), get<com.belrelia.sdk.api.HostResolver>(named("UnifiedDiscovery")), get<com.belrelia.sdk.api.HostResolver>(named("UnifiedSearch")), get<com.belrelia.sdk.api.JsonParser>(named("Search"))) }
	// The parser needs `LocalizedStringsParsingManager` from the container, so that dependency
	// must be registered before this parser is first resolved.
	factory(named("Search")) { SearchApiParser(get<LocalizedStringsParsingManager>()) } bind JsonParser::class
	factory { SearchRepositoryDiscovery(get<SearchApi>()) } bind SearchRepository::class
	factory { DefaultImageResourceManager() } bind DefaultImageManager::class
	factory { ImplicitOfferDataProvider(get<android.content.Context>()) }
	factory { InAppPurchaseManager(get<InAppPurchaseDataProvider>()) }
	factory { MinorCategoryManager(get<android.content.Context>()) }
	factory { OfferManager(get<com.belrelia.sdk.events.managers.ImplicitOfferDataProvider>(), get<com.belrelia.sdk.time.TimeProvider>(), get<com.belrelia.sdk.managers.UrlManager>()) }
	// Because `SearchManager` is a factory, a `PagedEventsManager` holds a separate
	// `SearchManager` from the one a view model receives directly.
	factory { PagedEventsManager(get<com.belrelia.sdk.events.managers.SearchManager>()) }
	factory { PurchaseFlowMessageHandler(get<com.belrelia.sdk.ui.MessageQueue>()) }
	// Factory, so each consumer gets its own `SearchManager`; bound to `BaseManager` as well.
	factory { SearchManager(get<com.belrelia.sdk.events.api.SearchRepositoryProvider>(), get<EventDetailsRepository>(), get<com.belrelia.sdk.time.TimeProvider>(), get<com.belrelia.sdk.events.cache.VenueCache>(), get<com.belrelia.sdk.location.managers.LocationManager>(), get<com.belrelia.sdk.ui.managers.GeoManager>()) } bind BaseManager::class
	factory { VideoManager(get<com.belrelia.sdk.managers.UrlManager>()) }
	// The three directions classes are each also registered under the secondary type
	// `NavDirections`.
	factory { ArtistDetailsDirections() } bind NavDirections::class
	// Gets a new `EventsAnalytics` on each request, since that definition is a factory.
	factory { EventDetailsDirections(get<com.belrelia.sdk.events.analytics.EventsAnalytics>(), get<com.belrelia.sdk.events.cache.VenueCache>(), get<com.belrelia.sdk.managers.UrlManager>()) } bind NavDirections::class
	factory { VenueDetailsDirections() } bind NavDirections::class
	// Parameters are destructured by position, so callers must pass `parametersOf(uid,
	// isAttended)` in that order with a `String` and a `Boolean`. Resolving this view model builds
	// two `SearchManager` instances: one passed directly and one inside `PagedEventsManager`.
	viewModel { (uid: kotlin.String, isAttended: kotlin.Boolean) -> com.belrelia.sdk.events.ui.artist.ArtistDetailsViewModel(uid, isAttended, get<SearchManager>(), get<PagedEventsManager>(), get<RecentlyViewedContentManager>(), get<com.belrelia.sdk.auth.state.AuthManager>(), get<com.belrelia.sdk.network.state.ConnectionProvider>(), get<VideoManager>(), get<com.belrelia.sdk.events.managers.MinorCategoryManager>(), get<EventsAnalytics>(), get<com.belrelia.sdk.ui.utils.async.AsyncLoader>()) }
	// Expects three injected parameters in the order `eventId`, `location`, `isAttended`.
	// `OrderProvider` and `RecentlyViewedContentManager` are the shared singletons, while
	// `OfferManager` and `SearchManager` are new per view model.
	viewModel { (eventId: kotlin.String, location: kotlin.String, isAttended: kotlin.Boolean) -> com.belrelia.sdk.events.ui.event.EventDetailsViewModel(eventId, location, isAttended, get<SearchManager>(), get<RecentlyViewedContentManager>(), get<com.belrelia.sdk.events.managers.OrderProvider>(), get<com.belrelia.sdk.auth.managers.ProfileManager>(), get<com.belrelia.sdk.events.managers.OfferManager>(), get<com.belrelia.sdk.ui.utils.async.AsyncLoader>(), get<com.belrelia.sdk.ui.MessageQueue>(), get<com.belrelia.sdk.events.analytics.EventsAnalytics>(), get<com.belrelia.sdk.network.state.ConnectionProvider>(), get<Timer>()) }
	// Both strings are caller-supplied parameters; only the message handler and `UrlManager` come
	// from the container.
	viewModel { (upcomingEventsUrl: kotlin.String, eventsAroundMe: kotlin.String) -> com.belrelia.sdk.events.ui.event.purchase.PurchaseFlowViewModel(upcomingEventsUrl, eventsAroundMe, get<com.belrelia.sdk.events.managers.PurchaseFlowMessageHandler>(), get<com.belrelia.sdk.managers.UrlManager>()) }
	// Takes `series`, `artist` and `season` strings, in that order, as its parameters.
	viewModel { (series: kotlin.String, artist: kotlin.String, season: kotlin.String) -> com.belrelia.sdk.events.ui.series.SeriesDetailsViewModel(series, artist, season, get<SearchManager>(), get<com.belrelia.sdk.ui.utils.async.AsyncLoader>()) }
	viewModel { (venue: kotlin.String, isAttended: kotlin.Boolean) -> com.belrelia.sdk.events.ui.venue.VenueDetailsViewModel(venue, isAttended, get<SearchManager>(), get<PagedEventsManager>(), get<RecentlyViewedContentManager>(), get<com.belrelia.sdk.network.state.ConnectionProvider>(), get<com.belrelia.sdk.events.analytics.EventsAnalytics>(), get<com.belrelia.sdk.ui.utils.async.AsyncLoader>()) }
}

/**
 * Exposes the same module as an extension on `Events`; because it delegates to the getter above,
 * each read again builds a new module.
 */
val Events.module : Module get() = com_belrelia_sdk_events_Events
