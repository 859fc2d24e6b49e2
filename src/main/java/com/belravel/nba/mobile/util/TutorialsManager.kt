package com.belravel.nba.mobile.util

import android.content.Context

/**
 * Counts how often each tutorial has been shown, so the TUTORIAL link shows it only up to its limit.
 */
object TutorialsManager {
    private const val PREFS = "tutorials_views"

    /**
     * Counts one more view of the tutorial [id]; true while the count stays within [limit].
     */
    @JvmStatic
    fun updateTutorialViewsCountAndCheckLimit(context: Context, limit: Int, id: String?): Boolean {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val key = id ?: ""
        val views = prefs.getInt(key, 0) + 1
        prefs.edit().putInt(key, views).apply()
        return views <= limit
    }
}
