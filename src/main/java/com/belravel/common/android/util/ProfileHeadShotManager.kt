/*
 * Keeps the profile picture URL both in memory and in the default shared preferences. The getters
 * that take no context read memory only, so after a restart they give null (and "empty") until
 * loadProfileHeadShotUrl or the setter has run.
 */
package com.belravel.common.android.util

import android.content.Context
import androidx.preference.PreferenceManager

/** The URL of the user's profile picture, kept across starts. */
object ProfileHeadShotManager {
    private const val PREF_KEY = "Pref profile headshot url"
    private var url: String? = null

    @JvmStatic
    fun setProfileHeadShotUrl(context: Context, imageUrl: String?) {
        url = imageUrl
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_KEY, imageUrl).apply()
    }

    @JvmStatic
    fun loadProfileHeadShotUrl(context: Context): String? {
        if (url == null) url = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY, null)
        return url
    }

    @JvmStatic
    fun getProfileHeadShotUrl(): String? = url

    @JvmStatic
    fun profileHeadshotIsEmpty(): Boolean = url.isNullOrEmpty()
}
