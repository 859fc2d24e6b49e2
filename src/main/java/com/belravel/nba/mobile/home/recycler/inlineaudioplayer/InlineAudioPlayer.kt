/*
 * Holds one MediaPlayer, the item it plays and its callbacks as process-wide state. init stops any
 * playback, keeps the controller button that was inflated last, and stores the new item. play then
 * prepares the MediaPlayer asynchronously and starts it once prepared, unless the activity is
 * finishing. Completion, errors and setup failures all go through
 * stopCurrentAudioPlayBackIfExists. That method releases the player, clears the item and button,
 * and runs the pause behavior. The button icon is refreshed after each start, pause or resume.
 */
package com.belravel.nba.mobile.home.recycler.inlineaudioplayer

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.util.DLog
import com.belravel.nba.rockets.R
import java.lang.ref.WeakReference

/**
 * The one inline audio player the card lists share. A media card inflates its controller (a
 * play/pause button), then init(...).play() starts an item, or maintainVHInlinePlayingState(...)
 * .continueInlineAudioPlayBack() re-attaches a rebound card to the item already playing.
 */
object InlineAudioPlayer : InlineAudioManager, BackgroundAudioStateHandler {

    private const val TAG = "InlineAudioPlayer"

    /**
     * Non-null from play until stop, so isPlaying is already true while the item buffers.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var mediaItem: MediaItem? = null
    /**
     * Set only by the prepared listener. Starting, pausing and isAudioPlaying all wait for it,
     * because a MediaPlayer cannot start before preparation ends.
     */
    private var prepared = false
    /**
     * Held weakly so this object, which outlives the lists, does not keep their views or activity
     * alive.
     */
    private var controllerButton: WeakReference<ImageView>? = null
    private var activity: WeakReference<FragmentActivity>? = null
    private var showSpinnerAction: Runnable? = null
    private var hideSpinnerAction: Runnable? = null
    private var onPauseAction: Runnable? = null

    override fun isPlaying(): Boolean = mediaPlayer != null

    override fun isAudioPlaying(): Boolean = prepared && mediaPlayer?.isPlaying == true

    override fun getPlayingMediaItemId(): String? = mediaItem?.id

    override fun inflateAudioControllerView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.inline_audio_controller, container, false)
        val button = view.findViewById<ImageView>(R.id.inline_audio_play_pause)
        button.setOnClickListener { togglePlayPause() }
        // Each inflation replaces this, so only the controller inflated last gets icon updates.
        controllerButton = WeakReference(button)
        return view
    }

    override fun init(context: Context, mediaItem: MediaItem): InlineAudioManager {
        // stopCurrentAudioPlayBackIfExists clears controllerButton, so it is saved here and
        // restored afterwards.
        val button = controllerButton
        stopCurrentAudioPlayBackIfExists()
        controllerButton = button
        this.mediaItem = mediaItem
        return this
    }

    override fun maintainVHInlinePlayingState(context: Context, mediaItem: MediaItem): InlineAudioManager {
        // The card is rebound to the item in the player; nothing restarts.
        return this
    }

    override fun setShowSpinnerAction(action: Runnable): InlineAudioManager {
        showSpinnerAction = action
        return this
    }

    override fun setHideSpinnerAction(action: Runnable): InlineAudioManager {
        hideSpinnerAction = action
        return this
    }

    override fun setParentActivity(activity: FragmentActivity?): InlineAudioManager {
        this.activity = activity?.let { WeakReference(it) }
        return this
    }

    override fun setOnPauseBehavior(behavior: Runnable): InlineAudioManager {
        onPauseAction = behavior
        return this
    }

    override fun play() {
        val item = mediaItem ?: return
        // If the item has no URL, nothing plays, because init has already stopped the previous
        // player.
        if (item.url.isNullOrEmpty()) {
            return
        }
        showSpinnerAction?.run()
        prepared = false
        val player = MediaPlayer()
        mediaPlayer = player
        player.setAudioAttributes(
            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
        )
        player.setOnPreparedListener {
            prepared = true
            hideSpinnerAction?.run()
            // A list whose activity went away while the item buffered does not start it.
            if (activity?.get()?.isFinishing == true) {
                stopCurrentAudioPlayBackIfExists()
            } else {
                it.start()
                updateControllerButton()
            }
        }
        player.setOnCompletionListener { stopCurrentAudioPlayBackIfExists() }
        // Returning true marks the error as handled, so the completion listener is not also
        // called.
        player.setOnErrorListener { _, what, extra ->
            DLog.v(TAG, "Inline audio error $what/$extra for ${item.id}")
            hideSpinnerAction?.run()
            stopCurrentAudioPlayBackIfExists()
            true
        }
        try {
            player.setDataSource(item.url)
            // The prepared or error listener finishes the work. Exceptions from setDataSource or
            // prepareAsync are treated like a playback error.
            player.prepareAsync()
        } catch (e: Exception) {
            DLog.e("Inline audio could not start", e)
            hideSpinnerAction?.run()
            stopCurrentAudioPlayBackIfExists()
        }
    }

    override fun continueInlineAudioPlayBack() {
        // Resumes only a prepared player that is paused. While still buffering, the rebound card
        // shows the spinner until the prepared listener hides it.
        if (prepared && mediaPlayer?.isPlaying == false) {
            mediaPlayer?.start()
        }
        if (!prepared) {
            showSpinnerAction?.run()
        }
        updateControllerButton()
    }

    override fun stopCurrentAudioPlayBackIfExists() {
        val player = mediaPlayer ?: return
        // The fields are cleared before stopping, so isPlaying reads false at once and a repeated
        // call returns at the null check.
        mediaPlayer = null
        prepared = false
        try {
            player.stop()
        } catch (e: IllegalStateException) {
            // Not started yet: release is enough.
        }
        player.release()
        mediaItem = null
        controllerButton = null
        // Runs after every stop, including completion and errors.
        onPauseAction?.run()
    }

    override fun handleViewHolderDetachedAction(mediaItemId: String?) {
        // Only the holder showing the current item stops playback; a null id or another item's id
        // is ignored.
        if (mediaItemId != null && mediaItemId == mediaItem?.id) {
            stopCurrentAudioPlayBackIfExists()
        }
    }

    private fun togglePlayPause() {
        val player = mediaPlayer ?: return
        // Taps while buffering are ignored.
        if (!prepared) {
            return
        }
        if (player.isPlaying) {
            player.pause()
        } else {
            player.start()
        }
        updateControllerButton()
    }

    private fun updateControllerButton() {
        controllerButton?.get()?.setImageResource(if (isAudioPlaying()) R.drawable.pause else R.drawable.play)
    }
}
