/*
 * Mirrors a player's state into a platform MediaSession and routes both the session's transport
 * callbacks and the notification's action intents through one perform method that drives the
 * player. Metadata and playback state reach the session only when resetMetaData and
 * resetPlaybackState run: setExoPlayer triggers the first and setPlaying the second. The session
 * is active from construction and stays so until onDestroy releases it.
 */
package com.belravel.common.android.media

import android.content.Context
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * Publishes what a player plays to the system's media session (title, artwork URL, playing or
 * paused) and turns the session's play / pause / stop commands, and the notification's action
 * intents, into calls on the player.
 */
open class MediaSessionHelper(val c: Context) {
    /**
     * Read only by resetMetaData, so a new title or artwork URL shows only after that runs, for
     * example through setExoPlayer.
     */
    var title: String? = null
    var backgroundUrl: String? = null
    /**
     * Run by the STOP action after the state is set to paused; STOP does not touch the player, so
     * this listener has to stop or close it.
     */
    var stopListener: (() -> Unit)? = null
    var isPlaying = false
        private set
    private var exoPlayer: Player? = null

    /**
     * System commands go through the same perform path as notification intents, so both keep the
     * published state in step.
     */
    val mediaSession: MediaSession = MediaSession(c, "MediaSessionHelper").apply {
        setCallback(object : MediaSession.Callback() {
            override fun onPlay() = perform(Companion.Action.PLAY)
            override fun onPause() = perform(Companion.Action.PAUSE)
            override fun onStop() = perform(Companion.Action.STOP)
        })
        isActive = true
    }

    fun setExoPlayer(player: Player) {
        exoPlayer = player
        resetMetaData()
    }

    fun setPlaying(playing: Boolean) {
        isPlaying = playing
        resetPlaybackState()
    }

    /** Handles an action intent sent by the media notification. */
    fun handleIntent(intent: Intent) {
        // The extra must equal an Action name exactly: "PAUSE" pauses, while "pause" or a missing
        // extra is ignored.
        val name = intent.getStringExtra("action") ?: return
        val action = Companion.Action.values().firstOrNull { it.name == name } ?: return
        perform(action)
    }

    private fun perform(action: Companion.Action) {
        when (action) {
            Companion.Action.PLAY -> {
                // With no player attached the call is skipped, but the session still reports
                // playing.
                exoPlayer?.play()
                setPlaying(true)
            }
            Companion.Action.PAUSE -> {
                exoPlayer?.pause()
                setPlaying(false)
            }
            Companion.Action.STOP -> {
                setPlaying(false)
                stopListener?.invoke()
            }
        }
    }

    open fun resetMetaData() {
        mediaSession.setMetadata(
            MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, title ?: "")
                .putString(MediaMetadata.METADATA_KEY_ART_URI, backgroundUrl ?: "")
                .build()
        )
    }

    open fun resetPlaybackState() {
        val state = if (isPlaying) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED
        // The player's position in milliseconds, or the unknown marker before a player is
        // attached.
        val position = exoPlayer?.currentPosition ?: PlaybackState.PLAYBACK_POSITION_UNKNOWN
        mediaSession.setPlaybackState(
            PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_PLAY or PlaybackState.ACTION_PAUSE or PlaybackState.ACTION_STOP)
                .setState(state, position, 1f)
                .build()
        )
    }

    open fun onDestroy() {
        mediaSession.isActive = false
        mediaSession.release()
        exoPlayer = null
    }

    companion object {
        enum class Action { PLAY, PAUSE, STOP }

        /** Points the player at the stream and prepares it. */
        fun setVideoSource(url: String, context: Context, player: ExoPlayer) {
            // Replaces whatever the player held; prepare loads the item, and playback begins only
            // if the player is set to play when ready.
            player.setMediaItem(MediaItem.fromUri(url))
            player.prepare()
        }
    }
}
