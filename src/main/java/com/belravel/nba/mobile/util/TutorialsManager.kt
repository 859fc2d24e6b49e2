package com.belravel.nba.mobile.util

import android.content.Context

/**
 * Counts how many times each tutorial (by id) was offered, kept in shared preferences. Each call
 * of updateTutorialViewsCountAndCheckLimit counts one more view and answers whether the tutorial
 * is still within its limit: with limit 3 the first three calls give true, the fourth false.
 */
object TutorialsManager {
    private const val PREFS = "tutorials_views"

    fun updateTutorialViewsCountAndCheckLimit(context: Context, limit: Int, id: String?): Boolean {
        val key = id ?: ""
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val views = prefs.getInt(key, 0) + 1
        prefs.edit().putInt(key, views).apply()
        return views <= limit
    }

    fun getTutorialViewsCount(context: Context, id: String?): Int =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(id ?: "", 0)
}
