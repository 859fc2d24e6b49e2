/*
 * Keeps the supported-locales document in memory and as JSON in the regions preferences; reads try
 * memory first, then the stored JSON, and writes update both.
 */
package com.belrelia.sdk.regions.cache

import com.belrelia.sdk.cache.CacheStorageProvider
import com.belrelia.sdk.regions.api.CountriesData
import com.google.gson.Gson
import org.koin.core.annotation.Single

/** Keeps the last supported-locales document, so the legal data is known before the next fetch. */
@Single
class CacheManager(cacheStorageProvider: CacheStorageProvider) {
    private val prefs = cacheStorageProvider.preferences("regions")
    private val gson = Gson()

    @Volatile
    private var supportedLocales: CountriesData? = null

    /**
     * Stored JSON that fails to parse reads as null, the same as nothing stored; a parsed document
     * is kept in memory, so later reads skip parsing.
     */
    fun getSupportedLocales(): CountriesData? = supportedLocales ?: prefs.getString(KEY_LOCALES, null)?.let {
        try {
            gson.fromJson(it, CountriesData::class.java)
        } catch (e: Exception) {
            null
        }
    }?.also { supportedLocales = it }

    fun setSupportedLocales(data: CountriesData) {
        supportedLocales = data
        prefs.edit().putString(KEY_LOCALES, gson.toJson(data)).apply()
    }

    private companion object {
        const val KEY_LOCALES = "supported_locales"
    }
}
