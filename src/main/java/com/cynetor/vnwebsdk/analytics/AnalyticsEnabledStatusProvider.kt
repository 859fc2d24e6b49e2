package com.cynetor.vnwebsdk.analytics

import android.content.Context

/**
 * Stores whether the web pages' analytics events may be handed to the app (off until set).
 */
class AnalyticsEnabledStatusProvider {

    fun checkAnalyticsEnabledStatus(context: Context): Boolean {
        return prefs(context).getBoolean(KEY_ENABLED, false).also { lastStatus = it }
    }

    fun setEnabledStatus(context: Context, enabled: Boolean) {
        lastStatus = enabled
        prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply()
    }

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS_NAME = "vn_websdk_analytics"
        private const val KEY_ENABLED = "analytics_enabled"

        /** The status last read or written, for callers that hold no context. */
        @Volatile
        internal var lastStatus = false
    }
}
