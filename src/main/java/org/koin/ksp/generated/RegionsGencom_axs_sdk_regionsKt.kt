/*
 * Declares the Koin module for the regions feature, which Regions.module exposes.
 * LocalesRepository and CacheManager are singletons, and RegionsManager is a singleton built from
 * both. LocalesApi and its parser are factories, so each lookup builds new ones. LocalesApi picks
 * its host resolver and JSON parser by the "Web" and "Locales" qualifiers.
 */
package org.koin.ksp.generated

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.cache.CacheStorageProvider
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.regions.Regions
import com.belrelia.sdk.regions.api.LocalesApi
import com.belrelia.sdk.regions.api.LocalesApiParser
import com.belrelia.sdk.regions.api.LocalesRepository
import com.belrelia.sdk.regions.cache.CacheManager
import com.belrelia.sdk.regions.managers.RegionsManager
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * A getter, not a stored value, so every read runs module { } and returns a new Module object.
 */
public val com_belrelia_sdk_regions_Regions: Module get() = module {
	single {
		LocalesRepository(
			get<LocalesApi>(),
		)
	}
	single {
		CacheManager(
			get<CacheStorageProvider>(),
		)
	}
	// Bound to BaseManager as well, so lookups by either type return this one instance.
	single { RegionsManager(
			get<LocalesRepository>(),
			get<CacheManager>(),
		) }  bind BaseManager::class
	factory {
		LocalesApi(
			get<AXSSdk.Config>(),
			get<RequestCommonSettingsManager>(),
			get<HostResolver>(named("Web")),
			get<JsonParser>(named("Locales")),
		)
	}
	// Registered under "Locales" and bound to JsonParser, which is what
	// get<JsonParser>(named("Locales")) in LocalesApi resolves to.
	factory(named("Locales")) { LocalesApiParser() }  bind JsonParser::class
}

public val Regions.module: Module get() = com_belrelia_sdk_regions_Regions
