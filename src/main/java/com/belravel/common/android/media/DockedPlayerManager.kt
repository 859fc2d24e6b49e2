/*
 * Contract for docked audio and video players: it supplies their views, shows or hides them, saves
 * the video position and releases or clears them.
 */
package com.belravel.common.android.media

import android.content.Context
import android.view.View
import android.view.ViewGroup

interface DockedPlayerManager {
    fun clearObservers(context: Context)
    fun getAudioDockedView(context: Context, root: ViewGroup): View?
    fun getVideoDockedView(context: Context, root: ViewGroup): View?
    fun showVideoDockedPlayer(): Boolean
    /**
     * When callers omit isLive, it defaults to true.
     */
    fun showVideoDockedPlayer(show: Boolean, isLive: Boolean = true)
    fun showAudioDockedPlayer(): Boolean
    fun showAudioDockedPlayer(show: Boolean)
    fun releaseDockedPlayer(context: Context)
    fun saveVideoLastKnownPosition(context: Context)
}
