/*
 * Drives one inline video player shared across the home feed. A singleton holds the current media
 * item, view, container, IMA controller and context, so starting a new item first releases the one
 * still flagged as playing. Callers chain init, then the container and view setters, then
 * initImaController and the behavior setters, and finally loadPrerollConfigAndPlay. That call
 * fetches the preroll config, decides whether an ad is due, resolves redirects of the content URL
 * and hands it to either the view or the ad controller. Once the player is prepared it may resume
 * from a saved position, then starts analytics and a thread that polls progress;
 * stopVideoPlayBackAndReleaseResources saves the position and clears all shared state.
 */
package com.belravel.nba.mobile.home.recycler.inlinevideoplayer

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.preference.PreferenceManager
import com.squareup.picasso.Picasso
import com.belravel.common.android.ads.AdService
import com.belravel.common.android.ads.PrerollConfig
import com.belravel.common.android.analytics.AdobeManager
import com.belravel.common.android.analytics.AnalyticsAction
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.network.RxAsyncNetworkTask
import com.belravel.common.android.radio.RadioService
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.config.BaseConfig
import com.belravel.loyalty.events.LoyaltyReportEvent
import com.belravel.loyalty.model.achievement.RequirementAction
import com.belravel.nba.mobile.media.dockedplayer.DockedMediaPlayer
import com.belravel.nba.mobile.video.ima.ImaController
import com.belravel.nba.mobile.video.ima.ImaVideoPlayer
import com.belravel.nba.mobile.video.ima.ImaVideoPlayerActivity
import com.belravel.nba.mobile.video.ima.ImaVideoView
import com.belravel.nba.mobile.video.ima.VideoPlayerInterface
import com.belravel.nba.rockets.R
import okhttp3.Request
import okhttp3.Response
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object ImaInlineVideoPlayer {

    internal const val TAG = "IMAInlineVideoPlayer"

    /**
     * Shared with ProgressReportingThread, whose loop runs only while this is non-null, so nulling
     * it on release also ends the thread.
     */
    internal var imaVideoView: ImaVideoView? = null
    private var imaVideoViewContainer: ViewGroup? = null
    internal var imaController: ImaController? = null
    internal var context: Context? = null
    /**
     * Set when loading starts and cleared on release; init uses it to release a previous video
     * first. It does not say whether the view is actually playing, which isVideoPlaying checks.
     */
    private var isPlaying: Boolean = false
    internal var mediaItem: MediaItem? = null
    /**
     * These lateinit actions must be supplied by the behavior setters before they are invoked;
     * calling one that was never set throws UninitializedPropertyAccessException.
     */
    private lateinit var showSpinnerAction: () -> Unit
    private lateinit var hideSpinnerAction: () -> Unit
    private lateinit var showFullScreenToggleAction: () -> Unit
    private lateinit var hideFullScreenToggleAction: () -> Unit
    private lateinit var onPauseAction: () -> Unit
    /**
     * Null until the preroll observable finishes or fails; play does nothing while it is null, and
     * the play-count helpers dereference it with !!.
     */
    private var prerollConfig: PrerollConfig? = null
    private lateinit var muteButton: ImageView
    private lateinit var muteButtonContainer: FrameLayout
    private var reportThread: ProgressReportingThread? = null
    private var subscription: Subscription? = null
    /**
     * True until the first playback start; the seek listener uses it to tell the resume seek
     * issued from onPrepared apart from later user seeks.
     */
    private var initialSeek = true

    /**
     * The ad-complete listener only logs; progress reporting starts from the seek or prepare paths
     * instead.
     */
    private val onAdCompleteAction = {
        DLog.v(TAG,"VIDEO TRACKING REPORT START")
    }

    /**
     * Must come first in the chain: it stores the context that the mute button, controller and
     * preference access use with !!. A video still flagged as playing is released as incomplete,
     * so its position is saved before the new item replaces it.
     */
    fun init(mediaItem: MediaItem, context: Context): ImaInlineVideoPlayer {
        if (this.isPlaying)
            stopVideoPlayBackAndReleaseResources(false)

        DockedMediaPlayer.suspendDockedPlayer()
        this.context = context
        //Stop radio if running
        if(radioServiceIsRunning())
            // Stops the radio so its audio does not play alongside the video.
            context.stopService(Intent(context, RadioService::class.java))

        this.mediaItem = mediaItem
        // Clears third-party preroll for the previous item; the view and container setters set it
        // up again with the new item.
        YinzThirdPartyIntegrationManager.uninitializeThirdPartyPreRoll()
        this.context = context
        initialSeek = true
        return this
    }

    private fun initMuteButton(imaVideoViewContainer: ViewGroup) {

        // Builds a 100x100 top-left container with 10 px margins that holds an 80x80 centered
        // icon.
        muteButtonContainer = FrameLayout(context!!)
        val params =  RelativeLayout.LayoutParams(100, 100)
        muteButtonContainer.setBackgroundResource(R.drawable.vertical_video_icon_background)

        muteButton = ImageView(context!!)
        val params2 = FrameLayout.LayoutParams(80, 80)
        params2.gravity = Gravity.CENTER
        muteButton.layoutParams = params2
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        params.setMargins(10,10,10,10)
        muteButtonContainer.layoutParams = params
        muteButtonContainer.addView(muteButton)
        muteButton.setPadding(10,10,10,10)
        muteButton.adjustViewBounds = true
        muteButton.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // The first icon mirrors the global mute preference, not the player's current volume.
        muteButton.setImageResource(if (BaseConfig.AUTO_PLAY_MUTED) R.drawable.vertical_video_icon_mute else R.drawable.vertical_video_icon_unmute)
        imaVideoViewContainer.addView(muteButtonContainer)

        // Toggles the global preference rather than a per-video flag, so the choice carries over
        // to later inline videos, whose seek and prepare paths reapply it.
        muteButtonContainer.setOnClickListener {
            val isMuted = when(BaseConfig.AUTO_PLAY_MUTED) {
                true -> {
                    unMutePlayer()
                    false
                }
                false -> {
                    mutePlayer()
                    true
                }
            }
            BaseConfig.AUTO_PLAY_MUTED = isMuted
        }
    }

    /**
     * Also called from the prepare and seek paths, so muteButton must already exist, which needs
     * setVideoViewContainer to have run; otherwise the lateinit access throws.
     */
    fun mutePlayer() {
        imaVideoView?.setVolume(0f)
        Picasso.get().load(R.drawable.vertical_video_icon_mute).into(muteButton)
    }

    fun unMutePlayer() {
        imaVideoView?.setVolume(1f)
        Picasso.get().load(R.drawable.vertical_video_icon_unmute).into(muteButton)
    }

    /**
     * Wires the player callback and seek listener into the new view, then sets up third-party
     * preroll; setVideoViewContainer runs the same setup, so whichever setter runs second passes
     * both view and container.
     */
    fun setVideoView(imaVideoView: ImaVideoView): ImaInlineVideoPlayer {
        this.imaVideoView = imaVideoView
        configureVideoView()
        YinzThirdPartyIntegrationManager.initializeThirdPartyPreRoll(context, imaVideoViewContainer, imaVideoView, mediaItem)
        return this
    }

    /**
     * Adds the mute button to the container, which needs the context stored by init.
     */
    fun setVideoViewContainer(imaVideoViewContainer: ViewGroup): ImaInlineVideoPlayer {
        this.imaVideoViewContainer = imaVideoViewContainer
        initMuteButton(imaVideoViewContainer)
        YinzThirdPartyIntegrationManager.initializeThirdPartyPreRoll(context, this.imaVideoViewContainer, imaVideoView, mediaItem)
        return this
    }

    /**
     * Requires init to have set mediaItem, which is dereferenced with !!. The URL set here is the
     * unresolved one; followRedirects may replace it before ads are requested. Finishing the
     * content releases everything and resets the saved position.
     */
    fun initImaController(): ImaInlineVideoPlayer {
        imaController = ImaController(context, imaVideoView, imaVideoViewContainer, mediaItem!!.live_event)
        imaController!!.setAnalyticsData(mediaItem?.getResourceMajor(), mediaItem?.getResourceMinor())
        imaController?.setOnContentCompleteListener(object : ImaVideoPlayer.OnContentCompleteListener {
            override fun onContentComplete() {
                stopVideoPlayBackAndReleaseResources(true)
            }
        })
        imaController?.setOnAdCompleteListener(onAdCompleteAction)
        imaController?.setContentVideo(mediaItem?.url)
        return this
    }

    /**
     * Each behavior setter returns the same singleton for chaining; the action is stored until the
     * player invokes it.
     */
    fun setOnPauseBehavior(behavior: () -> Unit): ImaInlineVideoPlayer {
        onPauseAction = behavior
        return this
    }

    fun setShowSpinnerBehavior(behavior: () -> Unit): ImaInlineVideoPlayer {
        showSpinnerAction = behavior
        return this
    }

    fun setHideSpinnerBehavior(behavior: () -> Unit): ImaInlineVideoPlayer {
        hideSpinnerAction = behavior
        return this
    }

    fun setShowFullScreenToggleBehavior(behavior: () -> Unit): ImaInlineVideoPlayer {
        showFullScreenToggleAction = behavior
        return this
    }

    fun setHideFullScreenToggleBehavior(behavior: () -> Unit): ImaInlineVideoPlayer {
        hideFullScreenToggleAction = behavior
        return this
    }

    fun configureVideoView() {
        imaVideoView?.addPlayerCallback(playerCallback)
        imaVideoView?.setOnSeekCompleteListener {
            DLog.v(TAG, "Seek complete")
            // Only the first seek, the resume issued from onPrepared, starts playback, loads the
            // heartbeat session, begins VOD analytics and starts the report thread; later seeks
            // only resync the heartbeat and the report thread.
            if (initialSeek) {
                val item = mediaItem
                val view = imaVideoView
                if (item != null && view != null) {
                    AdobeManager.trackHeartbeatVideoLoad(item.getResourceMajor(),
                            item.title,
                            item.adobeAnalyticsId,
                            view.duration.toDouble(),
                            item.publisher)
                    AdobeManager.setHeartbeatChannel(item.ad_channel)
                }
                imaVideoView?.play()
                initialSeek = false
                showFullScreenToggleAction()
                registerAnalyticsAction(AnalyticsAction.ActionType.VOD_BEGIN)
                startReportThread()
            }
            else {
                reportThread?.onSeekComplete()
                AdobeManager.trackHeartbeatVideoSeekEnd()
            }
            // Volume is reapplied from the global preference after every seek.
            if (BaseConfig.AUTO_PLAY_MUTED)
                mutePlayer()
            else
                unMutePlayer()
        }
    }

    // Plays either vod or preroll, depending on preroll config
    fun play() {
        // Nothing happens until a preroll config is present; both the error and completion
        // handlers of loadPrerollConfigAndPlay set one before calling here.
        if (prerollConfig != null) {
            registerLoyaltyAnalytics()
            // These ad request parameters reach requestAds through followRedirects when an ad is
            // due.
            val params = Bundle()
            params.putString("ad unit id", prerollConfig!!.ad_unit_id)
            params.putString("ad size", prerollConfig!!.size)
            params.putString("channel", mediaItem?.ad_channel)
            params.putString("ad tag url", mediaItem?.ad_tag_url)

            // by default, show an ad
            var skipAd = false
            var interval: Int? = null
            // A channel-specific interval wins over the default; a channel mapped to null, or a
            // null default, leaves interval null, which means an ad is shown.
            if (prerollConfig!!.channel_interval != null) {
                if (prerollConfig!!.channel_interval!!.containsKey(mediaItem?.ad_channel))
                    interval = prerollConfig!!.channel_interval!![mediaItem?.ad_channel]
                else
                    interval = prerollConfig!!.default_interval
            }
            else
                interval = prerollConfig!!.default_interval
            DLog.v("Preroll", "Channel = " + prerollConfig!!.persist_counter + " -- " + getPlaysSinceAd())
            DLog.v("Preroll", "Channel = " + mediaItem?.ad_channel + " with interval " + interval)
            // Since && binds tighter than ||, the ad is skipped when the interval is 0, when a
            // persisted count is still under the grace period, or when the count is off the grace
            // value (or not persisted) and not a multiple of the interval. Without persistence and
            // interval 3, counts 4 and 5 skip while 0 and 6 show an ad; with persistence, grace 2
            // and interval 3, counts 0 and 1 skip, 2 shows an ad, 5 skips and 6 shows one.
            if (interval != null && (interval == 0 || //Preroll off or
                    // preroll persists and we haven't reached the initial grace period yet
                (prerollConfig!!.persist_counter && getPlaysSinceAd() < prerollConfig!!.initial_grace_period) ||
                    // If we haven't set the counter to persist, or we're not at the initial grace period, and the counter doesn't match an ad interval
                (!prerollConfig!!.persist_counter || getPlaysSinceAd() != prerollConfig!!.initial_grace_period) && getPlaysSinceAd() % interval != 0)) {
                skipAd = true
            }
            // No request is made when the item has no URL.
            var url = mediaItem?.url
            if (!url.isNullOrEmpty()) {
                followRedirects(url, skipAd, params)
            }
        }
    }

    // Resolves the redirects of the content url before handing it to the player
    private fun followRedirects(firstURL: String, skipAd: Boolean, params: Bundle) {
        // A plain GET on the content URL; networkResponse is the last network hop, so its request
        // URL is where any redirects ended.
        val request = Request.Builder()
                .url(firstURL)
                .get()
                .build()

        RxAsyncNetworkTask(request).execute(object : RxAsyncNetworkTask.RxCallback() {
            // A failed request, or a response without Content-Length, does not stop playback: the
            // original URL is used unchanged.
            override fun onResults(requestID: Int, response: Response?, throwable: Throwable?): Int {
                var finalURL = firstURL
                val networkResponse = response?.networkResponse
                // seeking needs a Content-Length header, so the resolved url is only used when it has one
                if (throwable == null && networkResponse != null && networkResponse.header("Content-Length") != null) {
                    finalURL = networkResponse.request.url.toString()
                }

                // Skipping the ad plays straight into the view; otherwise the controller gets the
                // resolved content URL before ads are requested, so the content after the preroll
                // uses it.
                if (skipAd) {
                    imaVideoView?.playVideo(finalURL)
                } else {
                    imaController?.setContentVideo(finalURL)
                    imaController?.requestAds(params)
                }
                return NETWORK_STOP_CALLBACK
            }
        })
    }

    /**
     * Marks the player busy and shows the spinner before the asynchronous config load; play runs
     * once, from the error or the completion handler, never from onNext.
     */
    fun loadPrerollConfigAndPlay() {
        showSpinnerAction()
        isPlaying = true

        // Fetched on the io scheduler and handled on the main thread; the subscription is kept so
        // release can cancel a pending load.
        subscription = AdService.getPrerollConfigObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {
                            prerollConfig ->
                            DLog.v(TAG, "onNext action called for preroll")
                            this.prerollConfig = prerollConfig
                        },
                        {
                            error ->
                            DLog.v(TAG, "onError action called for preroll")
                            // A failed load falls back to a default PrerollConfig so the video
                            // still starts.
                            this.prerollConfig = PrerollConfig()
                            play()
                        },
                        {
                            DLog.v(TAG, "onComplete action called for preroll")
                            // Keeps a config delivered by onNext and falls back only when the
                            // observable completed without one.
                            if (prerollConfig == null)
                                prerollConfig = PrerollConfig()
                            play()
                        })
    }

    /**
     * Passing true, as the content-complete listener does, resets the saved position to 0; false
     * saves the current position when above 0 and the duration under the same key plus Duration,
     * so a later onPrepared can resume. Afterwards every shared field is cleared, which also ends
     * the report thread's loop, so the chain must start again from init.
     */
    fun stopVideoPlayBackAndReleaseResources(isVideoPlaybackComplete: Boolean) {

        DLog.v(TAG, "On destroy called for ImaInlineVideoPlayer +" + mediaItem?.id)
        if (imaController != null) {

            context?.apply {
                //if played completely, clear last saved position
                if (isVideoPlaybackComplete) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(buildKey(), 0).apply()
                }
                else {
                    //store current position in the default prefs
                    if (imaController!!.currentPosition > 0) {
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(buildKey(), imaController!!.currentPosition).apply()
                    }
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(buildKey() + "Duration", imaVideoView!!.duration).apply()
                }
            }
        }

        // These lateinit actions run on every release, including the one init triggers, so the
        // behavior setters must have been called by then.
        hideFullScreenToggleAction()
        onPauseAction()

        // Track analytics for pre-roll abort
        if (imaController != null) {
            // An abort is reported only when the preroll neither finished nor was left through a
            // click-through.
            if (!imaController!!.adFinishedPlaying && !imaController!!.adClickedAndNotResumed) {
                imaController!!.registerAnalyticsAction(AnalyticsAction.ActionType.AD_PREROLL_ABORT)
            }
        }
        stopReportThread()
        AdobeManager.trackHeartbeatVideoUnload()
        imaController?.pause()
        imaVideoView?.stopPlayback()
        imaVideoView?.removePlayerCallback(playerCallback)
        // Unsubscribing cancels a config load still in flight, so play does not run after release.
        subscription?.unsubscribe()
        imaVideoView = null
        imaController = null
        imaVideoViewContainer = null
        context = null
        mediaItem = null
        isPlaying = false
        YinzThirdPartyIntegrationManager.uninitializeThirdPartyPreRoll()
    }

    fun isPlaying() = isPlaying

    /**
     * True only while a load is in progress and the view itself reports playback, so it is false
     * during the config load and while paused.
     */
    fun isVideoPlaying(): Boolean {
        if (isPlaying && this.imaVideoView?.isPlaying == true)
            return true
        return false
    }

    fun getPlayingMediaItemId() = mediaItem?.id

    /**
     * Callbacks from the view; onPrepared decides between resuming by seek and starting directly.
     */
    private val playerCallback = object: VideoPlayerInterface.PlayerCallback {
        override fun onPlay() {
            DLog.v(TAG, "PlayerCallback.onPlay called")
        }

        override fun onCompleted() {
            DLog.v(TAG, "PlayerCallback.onCompleted called")
        }

        override fun onError() {
            DLog.v(TAG, "PlayerCallback.onError called")
            hideSpinnerAction()
        }

        override fun onPrepared() {
            DLog.v(TAG, "PlayerCallback.onPrepared called")
            hideSpinnerAction()
            if ((imaController == null) || (mediaItem == null))
                return

            // After a finished preroll on non-live content, playback resumes from the position
            // saved under buildKey, 0 when none, and starting is left to the seek listener, which
            // still sees initialSeek true. Otherwise playback starts here without a seek.
            if (((imaVideoView != null) && imaController!!.adFinishedPlaying && !this@ImaInlineVideoPlayer.mediaItem!!.live_event)) {
                var lastSavedPosition = if (context != null)
                    PreferenceManager.getDefaultSharedPreferences(context!!).getInt(buildKey(), 0)
                else 0
                imaVideoView?.seekTo(lastSavedPosition)
                return
            }

            AdobeManager.trackHeartbeatVideoLoad(mediaItem!!.getResourceMajor(),
                    this@ImaInlineVideoPlayer.mediaItem!!.title,
                    this@ImaInlineVideoPlayer.mediaItem!!.adobeAnalyticsId,
                    imaVideoView!!.duration.toDouble(),
                    this@ImaInlineVideoPlayer.mediaItem!!.publisher)
            AdobeManager.setHeartbeatChannel(mediaItem?.ad_channel)
            imaVideoView?.play()
            // Clearing initialSeek here makes any later seek count as a user seek.
            initialSeek = false
            showFullScreenToggleAction()
            registerAnalyticsAction(AnalyticsAction.ActionType.VOD_BEGIN)
            startReportThread()

            if (BaseConfig.AUTO_PLAY_MUTED) {
                mutePlayer()
            } else {
                unMutePlayer()
            }
        }
    }

    /**
     * Reads the persisted count from a private preference file when the config persists the
     * counter, else the in-memory counter on ImaVideoPlayerActivity; needs a non-null
     * prerollConfig and, when persisting, a context.
     */
    fun getPlaysSinceAd(): Int {
        if (this.prerollConfig!!.persist_counter) {
            val sharedPref = context?.getSharedPreferences("Video player preroll config pref file ", 0);
            return sharedPref!!.getInt("Video player preroll played count", 0)
        }
        else
            return ImaVideoPlayerActivity.PLAYS_SINCE_AD
    }

    /**
     * The in-memory counter is always bumped; with persistence the stored value is read and
     * written back plus one, e.g. 3 becomes 4, and commit writes it synchronously.
     */
    fun incrementPlaysSinceAd() {
        ImaVideoPlayerActivity.PLAYS_SINCE_AD++

        //Need to be able to persist the counter
        if (this.prerollConfig!!.persist_counter) {
            val playsSinceAd = getPlaysSinceAd() + 1
            val sharedPref = context?.getSharedPreferences("Video player preroll config pref file ", 0);
            sharedPref!!.edit()
                    .putInt("Video player preroll played count", playsSinceAd)
                    .commit();
        }
    }

    // Do analytics data for the given action type
    fun registerAnalyticsAction(type: AnalyticsAction.ActionType) {
        // Registers nothing without an analytics session or context; after release context is
        // null, so late calls from the report thread are dropped.
        val ctx = context
        if (AnalyticsManager.hasCurrentSession() && (ctx != null)) {
            val session = AnalyticsManager.currentSession
            val resMaj = ctx.resources.getString(R.string.analytics_res_major_inline_video)
            val action = session.getEvent(type, resMaj, mediaItem?.id, null, null)
            AnalyticsManager.registerAction(action)
        }
    }

    /**
     * Each start counts as a play for preroll spacing, so the next play decision sees it; a
     * previous thread is interrupted first so only one polls.
     */
    private fun startReportThread() {
        if (reportThread != null) {
            stopReportThread()
        }
        incrementPlaysSinceAd()
        reportThread = ProgressReportingThread()
        reportThread!!.start()
    }

    private fun stopReportThread() {
        if (reportThread != null) {
            reportThread!!.interrupt()
            reportThread = null
        }
    }

    /**
     * Only 25, 50 and 75 can arrive from the report thread, since a report needs progress above
     * the milestone and below 100.
     */
    private fun getActionTypeFromPercent(percent: Int): AnalyticsAction.ActionType {
        when (percent) {
            25 -> return AnalyticsAction.ActionType.VOD_25
            50 -> return AnalyticsAction.ActionType.VOD_50
            75 -> return AnalyticsAction.ActionType.VOD_75
            else -> return AnalyticsAction.ActionType.VOD_BEGIN
        }
    }

    /**
     * Keys saved positions by title followed by id, e.g. title Highlights and id 42 give
     * Highlights42.
     */
    private fun buildKey(): String {
        if (mediaItem == null) {
            return ""
        }
        return mediaItem!!.title + mediaItem!!.id
    }

    /**
     * Polls the shared view every updatePeriodMillis, reports each quarter milestone once while
     * playing and feeds the playback time to the heartbeat.
     */
    class ProgressReportingThread : Thread() {
        private val progress_report_increment = 25
        private var reportMap: HashMap<Int, Boolean>? = null
        /**
         * Advances by 25 after each passed milestone, one step per poll, so a jump to 80% reports
         * 25, 50 and 75 on three consecutive polls.
         */
        private var next_report_percent = progress_report_increment
        private var current_percent = 0.0
        private var report = true

        override fun run() {
            DLog.v(TAG, "ProgressReportingThread started")
            reportMap = HashMap()

            // Ends when release nulls the view or on interrupt; an interrupt arriving during the
            // work after sleep leaves the flag set, so the next sleep throws at once and the loop
            // returns.
            while (imaVideoView != null) {
                try {
                    Thread.sleep(updatePeriodMillis)
                } catch (e: InterruptedException) {
                    return
                }

                if (imaVideoView == null) {
                    return
                }

                var playing = false
                try {
                    // Percent of duration, e.g. 52,000 of 200,000 ms gives 26, which passes the 25
                    // milestone; a zero duration gives a non-finite value that fails one of the
                    // range checks, so nothing is reported.
                    current_percent = imaVideoView!!.currentPosition / imaVideoView!!.duration.toDouble() * 100
                    playing = imaVideoView!!.isPlaying
                } catch (e: Exception) {
                    DLog.v(TAG, "EXCEPTION caught in ProgressReportingThread")
                    e.printStackTrace()
                }

                DLog.v(TAG, "Reporting thread setData: Is playing: $playing current progress: $current_percent next setData: $next_report_percent")
                if (playing) {
                    if (report && (current_percent > next_report_percent) && (current_percent < 100)) {
                        if (!reportMap!!.containsKey(next_report_percent)) {
                            DLog.v(TAG, "REPORT $next_report_percent")
                            registerAnalyticsAction(getActionTypeFromPercent(next_report_percent))
                            reportMap!![next_report_percent] = true
                        }
                        next_report_percent += progress_report_increment
                    }
                }

                val view = imaVideoView
                if (view != null) {
                    try {
                        AdobeManager.updateHeartbeatPlaybackTime(view.currentPosition.toLong())
                    } catch (e: Exception) {
                        DLog.v(TAG, "EXCEPTION caught in ProgressReportingThread")
                    }
                }
            }
        }

        /**
         * Called from the seek listener after user seeks to resync the heartbeat time at once
         * instead of waiting for the next poll.
         */
        fun onSeekComplete() {
            if (imaVideoView != null) {
                report = true
                AdobeManager.updateHeartbeatPlaybackTime(imaVideoView!!.currentPosition.toLong())
            }
        }

        companion object {
            internal val updatePeriodMillis = 500L
        }
    }

    /**
     * Posts at most one loyalty event, for the first resource major that matches; an item matching
     * none posts nothing.
     */
    private fun registerLoyaltyAnalytics() {
        context?.let {
            val resourceMajorVod = it.resources.getString(R.string.analytics_res_major_video_vod)
            val resourceMajorLiveVideo = it.resources.getString(R.string.analytics_res_major_live_media_video)
            val resourceMajorLiveAngle = it.getString(R.string.analytics_res_major_video_live_play)
            val resourceMajorWatchReplay = it.getString(R.string.analytics_res_major_video_replay_play)

            mediaItem?.let {
                if (it.getResourceMajor() == resourceMajorVod) {
                    RxBus.getNamedInstance("LOYALTY_BUS").post(LoyaltyReportEvent(RequirementAction.ACTION_PLAY_VIDEO))
                }
                else if(it.getResourceMajor() == resourceMajorLiveVideo){
                    RxBus.getNamedInstance("LOYALTY_BUS").post(LoyaltyReportEvent(RequirementAction.ACTION_LIVE_MEDIA))
                }
                else if(it.getResourceMajor() == resourceMajorLiveAngle){
                    RxBus.getNamedInstance("LOYALTY_BUS").post(LoyaltyReportEvent(RequirementAction.ACTION_LIVE_ANGLE))
                }
                else if (it.getResourceMajor() == resourceMajorWatchReplay){
                    RxBus.getNamedInstance("LOYALTY_BUS").post(LoyaltyReportEvent(RequirementAction.ACTION_WATCH_REPLAY))
                }
            }
        }
    }

    /*Check whether radio service is running*/
    private fun radioServiceIsRunning(): Boolean {
        // Scans up to Integer.MAX_VALUE running services for the RadioService class name; without
        // a context or activity manager it reports false.
        context?.let {
            val manager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            if (manager != null)
                for (service in manager.getRunningServices(Integer.MAX_VALUE))
                    if (RadioService::class.java.name == service.service.className) {
                        return true
                    }
            return false
        }
        return false
    }
}
