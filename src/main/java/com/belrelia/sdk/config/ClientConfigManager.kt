/*
 * Tells whether a given SDK feature is enabled for the running client.
 */
package com.belrelia.sdk.config

interface ClientConfigManager {
    fun isFeatureEnabled(feature: AXSSDKFeature): Boolean
}
