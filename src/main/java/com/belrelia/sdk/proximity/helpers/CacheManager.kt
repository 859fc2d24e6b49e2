/*
 * Persists proximity SDK state for one context: region data as a JSON string in private shared
 * preferences, and a rolling list of log lines through a Gson-backed file delegate in the cache
 * directory. Each read of regions parses the stored string again. Each log append reads the
 * current list, adds one line and writes back a trimmed copy.
 */
package com.belrelia.sdk.proximity.helpers

import android.content.Context
import com.belrelia.sdk.core.utils.GsonFileDelegate
import com.belrelia.sdk.proximity.api.AXSRegions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

internal class CacheManager(context: Context) {
    /**
     * Preferences
     */
    private val prefs = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE)

    /**
     * Gson Instance
     */
    private val gson = Gson()

    /**
     * Log file details
     */
    private val logFile = File(context.cacheDir, LOG_FILE)
    private val logType = object : TypeToken<ArrayList<String>>() {}.type
    private var log by GsonFileDelegate<ArrayList<String>>(gson, logType, logFile, null, true)

    /**
     * Regions
     */
    var regions: AXSRegions?
        get() = prefs.getString(KEY_REGIONS, null)?.let { runCatching { gson.fromJson(it, AXSRegions::class.java) }.getOrNull() }
        set(value) {
            // Storing null removes the key, so the next read returns null; apply writes in the
            // background.
            prefs.edit().putString(KEY_REGIONS, value?.let { gson.toJson(it) }).apply()
        }

    internal fun appendLog(line: String) {
        val log = (getLog() ?: ArrayList())
        log.add(line)
        // Only the newest LOG_SIZE lines are kept: with 56 stored, a new line makes 57 and
        // takeLast drops the oldest.
        this.log = ArrayList(log.takeLast(LOG_SIZE))
    }

    internal fun clearLog() {
        log = ArrayList()
    }

    /**
     * May be null; appendLog treats null as an empty list.
     */
    internal fun getLog(): ArrayList<String>? = log

    companion object {
        private const val PREFERENCES_KEY = "com.belrelia.sdk.proximity.shared_preferences"

        private const val KEY_REGIONS = "regionsData"

        private const val LOG_SIZE = 56
        private const val LOG_FILE = "com.belrelia.sdk.proximity.log.json"
    }
}
