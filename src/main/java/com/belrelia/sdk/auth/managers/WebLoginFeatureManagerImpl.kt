package com.belrelia.sdk.auth.managers

import com.belrelia.sdk.auth.AXSAuthConfig
import com.belrelia.sdk.cache.CacheStorageProvider
import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager

/**
 * The web log-in is on when the host forces it ([AXSAuthConfig.forceWebLogin]) or the region's
 * feature flag turns it on. The flag's last loaded value is kept in the SDK's preferences, so the
 * choice survives restarts and holds while the flags are loading; off until first loaded.
 */
class WebLoginFeatureManagerImpl(
    private val config: AXSAuthConfig,
    private val featureFlagManager: FeatureFlagManager,
    cacheStorageProvider: CacheStorageProvider,
) : WebLoginFeatureManager() {
    private val prefs = cacheStorageProvider.preferences("auth_web_login")

    override fun isWebLoginEnabled(): Boolean = config.forceWebLogin || isFlagEnabled()

    private fun isFlagEnabled(): Boolean {
        if (featureFlagManager.state.value != FeatureFlagManager.State.Loaded) return prefs.getBoolean(KEY_ENABLED, false)
        return featureFlagManager.isFeatureEnabled(FeatureFlag.WebLogin::class).also {
            prefs.edit().putBoolean(KEY_ENABLED, it).apply()
        }
    }

    private companion object {
        const val KEY_ENABLED = "web_login_enabled"
    }
}
