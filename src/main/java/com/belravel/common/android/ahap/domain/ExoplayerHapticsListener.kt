/*
 * Plays haptic patterns in step with an ExoPlayer's playback. On each media item change it drops
 * the current pattern, then on an IO coroutine sends a HEAD request for the item's URL. If the URL
 * serves text/plain, it downloads and parses the text as an M3U8 header, follows the haptics URL
 * in its session data, and turns that text into an AhapVibration. Changes in playing state then
 * start or cancel a vibration job, which reads the player position on the main thread and starts
 * the pattern from that point. Each new vibration job or download job cancels the one it replaces.
 */
package com.belravel.common.android.ahap.domain

import android.os.Vibrator
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.M3U8Header
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExoplayerHapticsListener(
    val player: ExoPlayer,
    val vibrator: Vibrator,
) : Player.Listener {
    /**
     * The network downloads and the vibration jobs run on this IO scope; only the player reads
     * switch to Main.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Set only by vibrate and cleared by finishVibrate, both synchronized on this listener.
     */
    private var currentVibrateJob: Job? = null
    /**
     * Replaced at each media item transition, after the previous download is cancelled.
     */
    private var transitionDownloadJob: Job? = null

    /**
     * Null from each media item transition until the haptics for the new item are built; while it
     * is null, vibrate returns without launching anything.
     */
    internal var ahapVibration: AhapVibration? = null

    /**
     * Synchronized with finishVibrate, so the cancel-and-replace of currentVibrateJob does not
     * interleave between the main-thread listener callbacks and the IO download job that also
     * calls this.
     */
    @Synchronized
    internal fun vibrate() {
        if (ahapVibration == null) {
            return
        }
        currentVibrateJob?.cancel()

        currentVibrateJob =
            coroutineScope.launch {
                // The player is read on the main thread. -1 means the player is paused or has no
                // known positive duration, so no vibration starts.
                val nullableCurPosInMillis =
                    withContext(Dispatchers.Main) {
                        if (player.isPlaying && player.duration > 0) player.currentPosition else -1L
                    }
                if (nullableCurPosInMillis == -1L) {
                    return@launch
                }
                // ahapVibration is read again here because a media item transition may have
                // cleared it while the position was being read. The pattern starts from the
                // current offset, for example 12000 ms into the item.
                ahapVibration?.vibrate(vibrator, nullableCurPosInMillis)
            }
    }

    @Synchronized
    private fun finishVibrate() {
        currentVibrateJob?.cancel()
        currentVibrateJob = null
    }

    override fun onMediaItemTransition(
        mediaItem: MediaItem?,
        reason: Int,
    ) {
        super.onMediaItemTransition(mediaItem, reason)

        val url = mediaItem?.localConfiguration?.uri?.toString() ?: ""
        // The old download, pattern and vibration job are stopped before the new download starts,
        // so the previous item's haptics do not play over the new item.
        transitionDownloadJob?.cancel()
        ahapVibration = null
        finishVibrate()
        transitionDownloadJob =
            coroutineScope
                .launch {
                    // The HEAD request reads only the headers, so media that is not a text/plain
                    // playlist is never downloaded in full.
                    val connection =
                        ConnectionFactory.getConnection(
                            url,
                            ConnectionFactory.RequestMethod.HEAD,
                            null,
                            null,
                            null,
                            false,
                            false,
                            false,
                        )

                    // Only text/plain playlists are checked for haptics
                    val isValidMediaItem = connection.contentType.contains("text/plain", ignoreCase = true)
                    if (!isValidMediaItem) {
                        return@launch
                    }

                    // This is used to get haptics url, get original data again
                    val mediaItemData =
                        ConnectionFactory.getConnection(
                            url,
                            ConnectionFactory.RequestMethod.GET,
                            null,
                            null,
                            null,
                            false,
                            false,
                            false,
                        ).data
                    // A missing body becomes empty text. If parsing fails, the item has no
                    // haptics.
                    val mediaItemString = String(mediaItemData ?: byteArrayOf())
                    val parsedM3U8 =
                        M3U8Header.parse(mediaItemString)
                            ?: return@launch

                    // Only a non-blank URL starting with "http" is fetched; any other value leaves
                    // the item without haptics.
                    val validHapticsUrl =
                        parsedM3U8
                            .getAhapUrls()
                            .second
                            ?.takeIf { it.isNotBlank() && it.startsWith("http") }
                            ?: return@launch

                    // Now we have a valid URL, get the actual data
                    val ahapString =
                        ConnectionFactory
                            .getConnection(
                                validHapticsUrl,
                                ConnectionFactory.RequestMethod.GET,
                                null,
                                null,
                                null,
                                false,
                                false,
                                false,
                            ).data
                            .let {
                                String(it ?: byteArrayOf())
                            }

                    // convert into vibration class
                    ahapVibration =
                        getAhapVibrationFromString(
                            string = ahapString,
                            vibrator = vibrator,
                        )

                    // start vibration
                    vibrate()
                }
    }

    /**
     * Resuming playback restarts the pattern from the current position, and pausing cancels the
     * pending vibration job.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        if (isPlaying) {
            vibrate()
        } else {
            finishVibrate()
        }
    }
}
