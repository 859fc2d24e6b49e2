/*
 * Manages FreeWheel ad requests for a content video inside an activity, keeping the content player
 * and the ad slots in step. The constructor sets up one shared AdManager and starts a main-thread
 * loop that polls the player and reports play/pause state to the current AdsRequest.
 * loadNextAdsBlock builds a fresh IAdContext, whose listeners pause or resume the content around
 * ad slots. The companion state is shared by every instance, so media items whose ads have already
 * finished are skipped for the rest of the process.
 */
package com.pelrero.data.ads

import android.view.View
import android.widget.FrameLayout
import android.widget.MediaController
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.pelrero.FreeWheelIntegration
import com.pelrero.FreeWheelIntegration.TAG
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.util.DLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tv.freewheel.ad.AdManager
import tv.freewheel.ad.interfaces.IAdContext
import tv.freewheel.ad.interfaces.IAdManager
import tv.freewheel.ad.interfaces.IConstants
import tv.freewheel.ad.interfaces.IEvent

class AdsContext<T>(val context: FragmentActivity, adContainer: FrameLayout, val video : T) where T: View, T: MediaController.MediaPlayerControl {

    /**
     * Shared across instances: one AdManager, the media item being handled, and the ids whose ad
     * slots have already ended.
     */
    companion object {
        private var adsManager: IAdManager? = null

        internal var currentMediaItemId: String? = null
        internal val adsPlayedInSession = HashSet<String>()
    }

    internal var lastloadedMediaItemId: String?= null
    internal var adsLoaded = false
    internal var videoPlaying = false

    init {
        // The AdManager is created only once, with the network id from the loaded config, or -1
        // when the config or its networkId is null.
        if (adsManager === null) {
            val manager =
                AdManager.getInstance(context.applicationContext)
            manager.setNetwork(FreeWheelIntegration.freeWheelConfig?.networkId?:-1)
            adsManager = manager
        }
        // Poll the content player every 100 ms and keep the ads request's video state in sync
        GlobalScope.launch (Dispatchers.Main) {
            // Polls every 100 ms until the activity is destroyed, and acts only when the playing
            // state has changed on a video with a positive duration after the ads request has
            // completed.
            while (context.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                delay(100)
                if (video.duration > 0 && videoPlaying != video.isPlaying && adsLoaded) {
                    videoPlaying = video.isPlaying
                    // For example, when playback starts and a preroll is still due, the content is
                    // hidden and paused and PAUSED is reported.
                    if (video.isPlaying){
                        //if preroll to be played, immediately pause video
                        if (config?.playPreroll() == true) {
                            video.visibility = View.GONE
                            video.pause()
                            config?.setVideoState(IConstants.VideoState.PAUSED)
                        }
                        else
                            config?.setVideoState(IConstants.VideoState.PLAYING)
                    }
                    else
                        config?.setVideoState(IConstants.VideoState.PAUSED)
                }
            }
        }
        lastloadedMediaItemId = "never gonna give you up never gonna let you down"
    }

    var adContainer : FrameLayout = adContainer

    var config : AdsRequest? = null

    /**
     * Builds a new FreeWheel context for each request, so listeners are registered on that context
     * only.
     */
    internal fun newAdsContext() : IAdContext{
        val context = adsManager!!.newContext()
        context.setActivity(this.context)
        context.registerVideoDisplayBase(adContainer)
        context.addEventListener(context.constants.EVENT_SLOT_STARTED(), ::adsSlotStarted)
        context.addEventListener(context.constants.EVENT_SLOT_ENDED(), ::adsSlotEnded)
        context.addEventListener(context.constants.EVENT_AD_IMPRESSION(), ::impression)
        context.addEventListener(context.constants.EVENT_REQUEST_CONTENT_VIDEO_PAUSE()) { video.pause() }
        context.addEventListener(context.constants.EVENT_REQUEST_CONTENT_VIDEO_RESUME()) { video.start() }
        context.addEventListener(context.constants.EVENT_REQUEST_COMPLETE()) {
            if (it.type == context.constants.EVENT_REQUEST_COMPLETE())
                adsLoaded = true
            else
                adsLoaded = false

            DLog.v(TAG, "request complete:$adsLoaded")
        }
        return context
    }

    /**
     * A repeated call for the same id returns early, and so does a call for an id already in
     * adsPlayedInSession.
     */
    fun loadNextAdsBlock(mediaItem: MediaItem) = GlobalScope.launch (Dispatchers.Main) {
        if (adsPlayedInSession.contains(mediaItem.id))
            return@launch

        // Set before the duplicate check, so adsSlotEnded records the latest item even if it was
        // already loaded.
        currentMediaItemId = mediaItem.id

        DLog.v(TAG, "load next ads block:${FreeWheelIntegration.freeWheelConfig?.videoAssetId}, ${mediaItem.id}")

        if (lastloadedMediaItemId == mediaItem.id)
            return@launch
        lastloadedMediaItemId = mediaItem.id

        videoPlaying = false
        adsLoaded = false
        // The previous request is released before it is replaced, and the loaded and playing flags
        // are reset so the polling loop waits for the new request.
        config?.release()
        config = AdsRequest(newAdsContext())
        video.visibility = View.VISIBLE
        config?.submitAdsRequest(context, mediaItem)
    }


    /**
     * If another preroll is still due, the content stays hidden; otherwise the content is shown
     * and playback resumes.
     */
    private fun adsSlotEnded(event: IEvent) {
        DLog.v(TAG, "ads slot ended ${Thread.currentThread()}")
        if (config?.playPreroll() == true) {
            video.visibility = View.GONE
            video.pause()
        }
        else {
            GlobalScope.launch(Dispatchers.Main) {
                DLog.v(TAG,"playing video:${video.bufferPercentage}, ${event.type}")
                video.visibility = View.VISIBLE

                // Wait up to 10 x 500 ms for the content video to report a duration
                for (i in 0 until 10) {
                    if (video.duration < 0)
                        delay(500)
                    else break
                }
                // Recording the id makes later loadNextAdsBlock calls for this item return
                // immediately.
                currentMediaItemId?.let { adsPlayedInSession.add(it) }
                video.start()
            }
        }
    }

    private fun adsSlotStarted(event: IEvent) {
        DLog.v(TAG,"ads slot started")
        video.visibility = View.GONE
        video.pause()
    }

    private fun impression(event: IEvent) {
    }
}
