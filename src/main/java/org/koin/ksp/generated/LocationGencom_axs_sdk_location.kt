/*
 * Builds the Koin module for the location feature, registering each class so the container can
 * build it from constructor arguments it resolves itself. Entries made with single share one
 * instance for the container's life, and entries made with factory build a new one on every
 * lookup. The three API clients take a common settings argument, a HostResolver picked by a
 * different qualifier each, and the JsonParser registered under "Location".
 */
package org.koin.ksp.generated

import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.location.Location
import com.belrelia.sdk.location.analytics.LocationAnalytics
import com.belrelia.sdk.location.api.DiscoveryLocationRepository
import com.belrelia.sdk.location.api.LocalizedStringsParsingManager
import com.belrelia.sdk.location.api.LocationApi
import com.belrelia.sdk.location.api.LocationApiParser
import com.belrelia.sdk.location.api.LocationRepository
import com.belrelia.sdk.location.api.LocationRepositoryProvider
import com.belrelia.sdk.location.api.SearchLocationsApi
import com.belrelia.sdk.location.api.legacy.LegacyLocationRepository
import com.belrelia.sdk.location.api.legacy.LegacySearchLocationsApi
import com.belrelia.sdk.location.cache.CacheManager
import com.belrelia.sdk.location.managers.LocationManager
import com.belrelia.sdk.location.managers.LocationProvider
import com.belrelia.sdk.location.managers.LocationSearchHistoryManager
import com.belrelia.sdk.location.managers.address.AddressResolver
import com.belrelia.sdk.managers.BaseManager
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The getter runs module on every read, so each access builds a new Module with its own Location.
 */
public val com_belrelia_sdk_location_Location : Module get() = module  {
	 // Captured by the lambda below, so the AddressResolver single is built from this one
	 // instance.
	 val _Location = Location()
	single() { _Location.addressResolver(get()) }.bind(AddressResolver::class, )
	single() { CacheManager(get()) }
	// Also bound as BaseManager, so lookups by that type return this same shared instance.
	single() { LocationManager(get(), get(), get(), get()) }.bind(BaseManager::class, )
	single() { LocationProvider(get(), get()) }
	single() { LocationSearchHistoryManager(get()) }
	factory() { LocationAnalytics(get()) }
	// This entry and the legacy repository both bind LocationRepository with no qualifier, so an
	// unqualified lookup of that type resolves to just one of them.
	factory() { DiscoveryLocationRepository(get(), get()) }.bind(LocationRepository::class, )
	factory() { LocalizedStringsParsingManager() }
	factory() { LocationApi(get() /* RequestCommonSettingsManager */, get<HostResolver>(named("Dotcom")), get<JsonParser>(named("Location"))) }
	// Without the "Location" qualifier, a plain JsonParser lookup does not reach this parser.
	factory(named("Location")) { LocationApiParser(get()) }.bind(JsonParser::class, )
	factory() { LocationRepositoryProvider(get(), get(), get()) }
	factory() { SearchLocationsApi(get() /* RequestCommonSettingsManager */, get<HostResolver>(named("UnifiedDiscovery")), get<JsonParser>(named("Location"))) }
	factory() { LegacyLocationRepository(get(), get()) }.bind(LocationRepository::class, )
	factory() { LegacySearchLocationsApi(get() /* RequestCommonSettingsManager */, get<HostResolver>(named("Batch")), get<JsonParser>(named("Location"))) }
}
/**
 * Gives Location a module property that returns the module above, built anew on each read.
 */
public val Location.module : Module get() = com_belrelia_sdk_location_Location
