package com.belrelia.sdk.cache

import org.koin.core.annotation.Single

/**
 * The SDK core's own cache: the SDK version that last ran, which the migrations compare with.
 */
@Single
class CacheManager(cacheStorageProvider: CacheStorageProvider) {

    private val prefs = cacheStorageProvider.preferences("core")

    val lastUsedVersion: String?
        get() = prefs.getString(KEY_LAST_USED_VERSION, null)

    fun setLastUsedVersion(version: String) {
        prefs.edit().putString(KEY_LAST_USED_VERSION, version).apply()
    }

    private companion object {
        const val KEY_LAST_USED_VERSION = "last_used_version"
    }
}
