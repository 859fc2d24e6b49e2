/*
 * Declares a Koin module that wires the SDK's analytics, cache, manager, network, notification,
 * time and encoding classes. Most entries are singletons, some also published under an interface
 * via bind, and ConsecutiveTicketsManager is a factory. Entries needing get<Context>() resolve
 * only if a Context definition exists in the same Koin application; otherwise resolution throws.
 */
package org.koin.ksp.generated

import android.content.Context
import com.belrelia.sdk.AXSModuleBase
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The getter runs the module block on every read, so each access yields a fresh Module and a fresh
 * AXSModuleBase shared by that module's lambdas.
 */
public val com_belrelia_sdk_AXSModuleBase: Module get() = module {
  val base = AXSModuleBase()
  single<com.belrelia.sdk.analytics.AnalyticsTracker> {
      // The tracker comes from the AXSModuleBase instance, fed with the AnalyticsConsentProvider
      // singleton declared below.
      base.analyticsTracker(get<com.belrelia.sdk.analytics.AnalyticsConsentProvider>())
  }.bind(com.belrelia.sdk.analytics.AnalyticsTracker::class)
  single<com.belrelia.sdk.analytics.StubAnalyticsProvider> {
      com.belrelia.sdk.analytics.StubAnalyticsProvider()
  }.bind(com.belrelia.sdk.analytics.AnalyticsProvider::class)
  single<com.belrelia.sdk.analytics.AnalyticsConsentProvider> {
      com.belrelia.sdk.analytics.AnalyticsConsentProvider()
  }
  single<com.belrelia.sdk.analytics.StubErrorTracker> {
      com.belrelia.sdk.analytics.StubErrorTracker()
  }.bind(com.belrelia.sdk.analytics.ErrorTracker::class)
  single<com.belrelia.sdk.cache.CacheStorageProvider> {
      com.belrelia.sdk.cache.CacheStorageProvider(get<Context>())
  }
  single<com.belrelia.sdk.cache.EncryptionManager> {
      // The ErrorTracker request is satisfied by the StubErrorTracker bound above.
      com.belrelia.sdk.cache.EncryptionManager(get<Context>(), get<com.belrelia.sdk.analytics.ErrorTracker>())
  }
  single<com.belrelia.sdk.managers.AppIdProvider> {
      com.belrelia.sdk.managers.AppIdProvider()
  }
  single<com.belrelia.sdk.managers.AppInfoManager> {
      com.belrelia.sdk.managers.AppInfoManager(get<Context>())
  }
  single<com.belrelia.sdk.managers.GDPRManager> {
      com.belrelia.sdk.managers.GDPRManager(get<Context>())
  }
  single<com.belrelia.sdk.managers.RegionProvider> {
      // CountriesSource resolves to the LocalCountriesSource bound below.
      com.belrelia.sdk.managers.RegionProvider(get<Context>(), get<com.belrelia.sdk.utils.CountriesSource>())
  }
  single<com.belrelia.sdk.managers.UrlManager> {
      com.belrelia.sdk.managers.UrlManager()
  }
  single<com.belrelia.sdk.network.state.ConnectionProvider> {
      com.belrelia.sdk.network.state.ConnectionProvider(get<Context>())
  }
  single<com.belrelia.sdk.notifications.NotificationHelper> {
      // Being a singleton, this helper keeps the one ConsecutiveTicketsManager it got at creation,
      // while other callers receive new ones.
      com.belrelia.sdk.notifications.NotificationHelper(get<Context>(), get<com.belrelia.sdk.managers.ConsecutiveTicketsManager>())
  }
  single<com.belrelia.sdk.source.LocalCountriesSource> {
      com.belrelia.sdk.source.LocalCountriesSource(get<Context>())
  }.bind(com.belrelia.sdk.utils.CountriesSource::class)
  single<com.belrelia.sdk.time.SystemTimeProvider> {
      com.belrelia.sdk.time.SystemTimeProvider()
  }.bind(com.belrelia.sdk.time.TimeProvider::class)
  single<com.belrelia.sdk.utils.base64.Base64ByteEncoder> {
      com.belrelia.sdk.utils.base64.Base64ByteEncoder()
  }.bind(com.belrelia.sdk.utils.base64.ByteEncoder::class)
  // factory builds a new instance on every get.
  factory<com.belrelia.sdk.managers.ConsecutiveTicketsManager> {
      com.belrelia.sdk.managers.ConsecutiveTicketsManager()
  }
}

/**
 * Each read of this property builds a new Module through the getter above.
 */
public val AXSModuleBase.module: Module get() = com_belrelia_sdk_AXSModuleBase
