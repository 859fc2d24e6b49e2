package com.belrelia.sdk.auth.managers

import com.belrelia.sdk.cache.CacheStorageProvider

/**
 * Keeps the web log-in switch in the SDK's preferences, so the choice survives restarts and the
 * web-login migration can compare it with what it last migrated to. Off until turned on.
 */
class WebLoginFeatureManagerImpl(cacheStorageProvider: CacheStorageProvider) : WebLoginFeatureManager() {
    private val prefs = cacheStorageProvider.preferences("auth_web_login")

    override fun isWebLoginEnabled(): Boolean = prefs.getBoolean(KEY_ENABLED, false)

    fun setWebLoginEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply()
    }

    private companion object {
        const val KEY_ENABLED = "web_login_enabled"
    }
}
