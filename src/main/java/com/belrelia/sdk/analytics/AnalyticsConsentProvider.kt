package com.belrelia.sdk.analytics

import org.koin.core.annotation.Single

/**
 * Provider to access analytics consent
 * Override `analyticsEnabled` property to get a dynamic consent behavior
 */
@Single
open class AnalyticsConsentProvider() {
    /**
     * Read on every tracker call, so an override can change consent at runtime.
     */
    open val analyticsEnabled: Boolean
        get() = true
}
