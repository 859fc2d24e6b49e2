/*
 * Supplies, through Koin annotations, one shared analytics tracker that wraps two stub trackers
 * together with the consent provider injected by Koin.
 */
package com.belrelia.sdk

import com.belrelia.sdk.analytics.AnalyticsConsentProvider
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.analytics.AnalyticsTrackerProvider
import com.belrelia.sdk.analytics.StubAnalyticsTracker

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module
import org.koin.core.annotation.Single

@Module
@ComponentScan
class AXSModuleBase {

    /**
     * Koin builds this once on first request, so it needs an AnalyticsConsentProvider already
     * registered in Koin.
     */
    @Single
    fun analyticsTracker(consentProvider: AnalyticsConsentProvider): AnalyticsTracker =
        AnalyticsTrackerProvider(StubAnalyticsTracker(), StubAnalyticsTracker(), consentProvider)
}
