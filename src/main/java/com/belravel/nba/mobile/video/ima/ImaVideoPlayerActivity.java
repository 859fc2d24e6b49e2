/*
 * Plays one video item, optionally preceded by an IMA preroll ad, and reports loyalty, analytics
 * and Adobe heartbeat events along the way. onCreate reads the media item from the intent and
 * calls setup, which inflates the layout and resolves the item URL in the background; once
 * resolved, initVideoPlayer either starts the content directly or hands it to an ImaController. If
 * no preroll config has been loaded yet, initVideoPlayer fetches one, stores it through
 * initPreroll and runs setup again, so the whole chain repeats with IMA_INITIALIZED now true. When
 * the ad finishes or is skipped, onAdComplete starts a background thread that polls playback
 * progress for the 25/50/75 percent milestones. The playback position is saved to default shared
 * preferences on pause, fed back to the controller on resume and cleared when the activity
 * finishes.
 */
package com.belravel.nba.mobile.video.ima;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.preference.PreferenceManager;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.PrerollConfig;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.bus.events.CardRefreshEvent;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.RxAsyncNetworkTask;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.loyalty.events.LoyaltyReportEvent;
import com.belravel.loyalty.model.achievement.RequirementAction;
import com.belravel.nba.mobile.rewards.LegacyLoyaltyManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.video.chromecast.LocalPlayerActivity;
import com.belravel.nba.rockets.R;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ImaVideoPlayerActivity extends YinzActivity implements VideoPlayerInterface.PlayerCallback,
        ImaVideoPlayer.OnContentCompleteListener, ImaVideoPlayer.OnAdCompleteListener,
        AdobeManager.LoadingAdobeTracker, MediaPlayer.OnSeekCompleteListener
{

    public static final String EXTRA_ITEM = "Video player activity extra media item";
    public static final String EXTRA_ANALYTICS_MAJOR_RES = "Video player activity extra analytics major res";
    public static final String EXTRA_ANALYTICS_MINOR_RES = "Video player activity extra analytics minor res";
    public static final String EXTRA_IS_LIVE = "Video player activity extra boolean is live";
    public static final String EXTRA_CURRENT_ITEM_IDX = "Video player current item index";
    public static final String VIDEO_CARD_ADAPTER_POSITION = "Video card adapter position";

    /**
     * Counts plays in memory for the whole process; it is used only when the preroll config does
     * not persist its counter, so it restarts from zero with each new process.
     */
    public static int PLAYS_SINCE_AD = 0;
    public static boolean IMA_INITIALIZED = false;
    /**
     * Last known playback position in milliseconds, shared by all instances; it is written on
     * pause and destroy and restored from the saved-state bundle in onCreate.
     */
    public static int positionRightNow = -1;

    /**
     * Shared by every instance and null until initPreroll runs; initVideoPlayer reads it only
     * after IMA_INITIALIZED is true, which initPreroll sets in the same step.
     */
    private static PrerollConfig PREROLL_CONFIG;

    public static void initPreroll(PrerollConfig prerollConfig)
    {
        DLog.v("Preroll", "Setting AD_UNIT_ID to " + prerollConfig.ad_unit_id + " and SIZE to " + prerollConfig.size);

        PREROLL_CONFIG = prerollConfig;
        IMA_INITIALIZED = true;
    }

    /**
     * Wall-clock milliseconds of the last playback start or milestone, reset after each reported
     * quarter and on content completion.
     */
    private long startTime;

    private ImaVideoView videoView;
    private ProgressSpinner spinner;
    private View spinnerFrame;

    private boolean isVodReferrer;
    private MediaItem mediaItem;
    private String analyticsMajorRes;
    private String analyticsMinorRes;
    private boolean isLiveStream;

    private String video_title;
    private int cardPosition;

    private ProgressReportingThread reportThread;

    private ViewGroup adContainer;
    private ImaController imaController;
    private Subscription subscription;

    /**
     * Polls the video view every updatePeriodMillis on its own thread and raises each quarter
     * milestone once; it stops when interrupted or when videoView becomes null.
     */
    public class ProgressReportingThread extends Thread
    {
        static final long updatePeriodMillis = 500;

        private double current_percent;

        /**
         * Records the milestones already sent, so the same percentage is never reported twice by
         * one thread instance.
         */
        private HashMap<Integer,Boolean> reportMap;
        private int next_report_percent = 25;
        private int progress_report_increment = 25;
        /**
         * Gates milestone reporting; onSeekComplete sets it back to true.
         */
        private boolean report = true;

        /**
         * Called from the activity's seek listener so the heartbeat gets the new position right
         * away instead of waiting for the next poll.
         */
        public void onSeekComplete()
        {
            report = true;
            AdobeManager.updateHeartbeatPlaybackTime(videoView.getCurrentPosition());
        }

        public void run()
        {
            DLog.v("VIDEO_TRACKING", "ProgressReportingThread started");
            reportMap = new HashMap<>();
            boolean playing = false;
            while(videoView != null)
            {
                try
                {
                    // An interrupt from stopReportThread lands here while sleeping and ends the
                    // loop, which is how the thread is shut down.
                    Thread.sleep(updatePeriodMillis);
                }
                catch (InterruptedException e)
                {
                    break;
                }

                if (videoView == null)
                {
                    break;
                }
                try {
                    // Uses double division, so a zero duration gives NaN or infinity; both fail
                    // the "< 100" check below, so nothing is reported for such a view.
                    current_percent = 100.0 * ((double) videoView.getCurrentPosition() / (double) videoView.getDuration());
                    playing = videoView.isPlaying();
                } catch(Exception e) {
                    DLog.v("VIDEO_TRACKING", "EXCEPTION caught in ProgressReportingThread");
                    e.printStackTrace();
                    playing = false;
                }

                DLog.v("VIDEO_TRACKING", "Reporting thread setData: Is playing: " + playing + " current progress: " + current_percent + " next setData: " + next_report_percent);
                
                if(playing)
                {
                    // Example: duration 200000 ms, position 52000 ms gives 26, which passes 25, so
                    // VOD_25 is sent and the target becomes 50. After a seek to 80% the next poll
                    // sends VOD_50 and the one after sends VOD_75, one milestone per 500 ms poll.
                    // At 100% or more nothing is sent, since completion is reported by
                    // onContentComplete.
                    if(report && current_percent > next_report_percent && current_percent < 100)
                    {
                        if (!reportMap.containsKey(next_report_percent))
                        {
                            String timeOfPlay = String.valueOf((new Date().getTime() - startTime) / 1000);
                            DLog.v("VIDEO_TRACKING", "REPORT " + next_report_percent);

                            registerAnalyticsAction(getActionTypeFromPercent(next_report_percent));
                            reportMap.put(next_report_percent,true);
                        }

                        // Advances even when the milestone was already in reportMap, so the thread
                        // never stalls on a percentage it has sent.
                        next_report_percent += progress_report_increment;
                        startTime = new Date().getTime();
                    }
                }
                try {
                    // Runs whether or not the video is playing, so the heartbeat keeps receiving
                    // the position while paused.
                    AdobeManager.updateHeartbeatPlaybackTime(videoView.getCurrentPosition());
                } catch(Exception e) {
                    DLog.v("VIDEO_TRACKING", "EXCEPTION caught in ProgressReportingThread");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        // Restores the position saved by onSaveInstanceState before anything else reads it.
        if (bundle != null)
        {
            positionRightNow = bundle.getInt("CURRENT_POSITION");
            Log.d("Vid_Debug", "Got Value as : " + positionRightNow);
        }

        Intent intent = getIntent();
        mediaItem = (MediaItem)intent.getSerializableExtra(EXTRA_ITEM);
        analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
        analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
        isLiveStream = intent.getBooleanExtra(EXTRA_IS_LIVE, false);
        cardPosition = intent.getIntExtra(VIDEO_CARD_ADAPTER_POSITION, -1);

        // The title is combined with the item id in buildKey, so it must be set before setup and
        // the lifecycle methods use that key.
        this.video_title =  mediaItem!= null ? mediaItem.title : "";

        super.onCreate(bundle);

        setup();

        String vodResMajor = getResources().getString(R.string.analytics_res_major_video_vod);
        String liveMediaResMajor = getResources().getString(R.string.analytics_res_major_live_media_video);
        String liveAngleResMajor = getResources().getString(R.string.analytics_res_major_video_live_play);
        String replayResMajor = getResources().getString(R.string.analytics_res_major_video_replay_play);

        // Picks a loyalty report from the analytics major resource by comparing it with four
        // string resources; only VOD plays go through the loyalty bus, the three live and replay
        // kinds go to LegacyLoyaltyManager with the title and minor resource, and any other value
        // reports nothing.
        if(analyticsMajorRes != null)
        {
            if (analyticsMajorRes.equals(vodResMajor))
            {
                RxBus.getNamedInstance("LOYALTY_BUS").post(
                        new LoyaltyReportEvent(RequirementAction.ACTION_PLAY_VIDEO));
            }
            else if (analyticsMajorRes.equals(liveMediaResMajor))
            {
                LegacyLoyaltyManager.reportAction(this, new LegacyLoyaltyManager.UserAction(LegacyLoyaltyManager.UserActionType.LIVE_MEDIA, video_title, analyticsMinorRes));
            }
            else if (analyticsMajorRes.equals(liveAngleResMajor))
            {
                LegacyLoyaltyManager.reportAction(this, new LegacyLoyaltyManager.UserAction(LegacyLoyaltyManager.UserActionType.LIVE_ANGLE, video_title, analyticsMinorRes));
            }
            else if (analyticsMajorRes.equals(replayResMajor))
            {
                LegacyLoyaltyManager.reportAction(this, new LegacyLoyaltyManager.UserAction(LegacyLoyaltyManager.UserActionType.WATCH_REPLAY, video_title, analyticsMinorRes));
            }
        }
    }

    /**
     * Runs from onCreate and again after the preroll config arrives, so each call reinflates the
     * layout, replaces the view references and starts a new URL resolution that ends in
     * initVideoPlayer.
     */
    private void setup()
    {
        setContentView(R.layout.video_player_activity_ima_preroll);

        spinner = (ProgressSpinner) super.findViewById(R.id.video_activity_spinner);
        spinnerFrame = super.findViewById(R.id.video_activity_spinner_frame);

        videoView = (ImaVideoView) findViewById(R.id.video_player_video);
        // The activity listens for seek completion to resync the progress thread and the
        // heartbeat.
        videoView.setOnSeekCompleteListener(this);
        adContainer = (ViewGroup) findViewById(R.id.ad_container);

        followRedirects(this.mediaItem.url);

        // Starts the third-party preroll on the video container; initVideoPlayer tears it down
        // again before the IMA path starts.
        YinzThirdPartyIntegrationManager.initializeThirdPartyPreRoll(this,
                findViewById(R.id.video_player_video_container),
                videoView,
                mediaItem);
    }

    /**
     * Called from the redirect callback once the content URL is final. With a config loaded it
     * picks between playing the content directly and playing an ad first; without one it
     * subscribes for the config and shows the spinner while waiting.
     */
    private void initVideoPlayer()
    {
        YinzThirdPartyIntegrationManager.uninitializeThirdPartyPreRoll();

        if (videoView == null)
        {
            return;
        }

        if (IMA_INITIALIZED)
        {
            Bundle adData = new Bundle();
            // Registers this activity for onPrepared and onError so the spinner is hidden and the
            // heartbeat load is tracked.
            videoView.addPlayerCallback(this);

            // Initialize the IMA lib process
            imaController = new ImaController(this, videoView, adContainer, mediaItem.live_event);
            imaController.setAnalyticsData(analyticsMajorRes, analyticsMinorRes );
            imaController.setOnContentCompleteListener(this);
            imaController.setOnAdCompleteListener(this);
            imaController.setContentVideo(mediaItem.url);

            adData.putString("ad unit id", PREROLL_CONFIG.ad_unit_id);
            adData.putString("ad size", PREROLL_CONFIG.size);
            adData.putString("channel", mediaItem.ad_channel);
            adData.putString("ad tag url", mediaItem.ad_tag_url);

            AdobeManager.setHeartbeatChannel(mediaItem.ad_channel);

            // A per-channel interval in the config overrides default_interval; an interval of 0
            // turns the preroll off for that channel.
            int interval;
            if(PREROLL_CONFIG.channel_interval != null && PREROLL_CONFIG.channel_interval.containsKey(mediaItem.ad_channel))
            {
                interval = PREROLL_CONFIG.channel_interval.get(mediaItem.ad_channel);
            }
            else
            {
                interval = PREROLL_CONFIG.default_interval;
            }

            DLog.v("Preroll", "Channel = "+mediaItem.ad_channel+" with interval "+interval);

            // Skip the preroll unless the play count has just reached the grace period or hits the interval
            if(interval == 0
                    || (PREROLL_CONFIG.persist_counter && getPlaysSinceAd() < PREROLL_CONFIG.initial_grace_period)
                    || ((!PREROLL_CONFIG.persist_counter || getPlaysSinceAd() != PREROLL_CONFIG.initial_grace_period)
                        && getPlaysSinceAd() % interval != 0))
            {
                videoView.setVideoPath(mediaItem.url);
                videoView.play();
                // Going straight to onAdComplete starts tracking and bumps the play counter
                // exactly as a finished ad would.
                onAdComplete();
            }
            else {
                imaController.setAdData(adData);
                imaController.play(mediaItem);
            }
        }
        else
        {
            // Fetches the config off the main thread and delivers it on the main thread, since
            // each callback calls setup and touches views.
            subscription = AdService.getPrerollConfigObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(
                            new Action1<PrerollConfig>() {
                                @Override
                                public void call(PrerollConfig prerollConfig) {
                                    DLog.v("IMAVideo", "onNext action called for preroll");
                                    ImaVideoPlayerActivity.initPreroll(prerollConfig);
                                    setup();
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    DLog.v("IMAVideo", "onError action called for preroll");
                                    // A failed fetch still initializes with a default config so
                                    // playback can go on instead of waiting forever.
                                    ImaVideoPlayerActivity.initPreroll(new PrerollConfig());
                                    setup();
                                }
                            },
                            new Action0() {
                                @Override
                                public void call() {
                                    DLog.v("IMAVideo", "onComplete action called for preroll");
                                    // Only acts when neither onNext nor onError has set a config,
                                    // so setup is not run a second time after a value was
                                    // delivered.
                                    if (PREROLL_CONFIG == null) {
                                        ImaVideoPlayerActivity.initPreroll(new PrerollConfig());
                                        setup();
                                    }
                                }
                            }
                    );
        }
        showSpinner();
    }

    @Override
    protected void onResume()
    {
        Log.d("Vid_Debug", "Came in OnResume");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(imaController != null)
        {
            // Resumes from the position saved in onPause under buildKey, or from 0 when none was
            // saved.
            imaController.resume(PreferenceManager.getDefaultSharedPreferences(this).getInt(buildKey(), 0));
        }
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        Log.d("Vid_Debug", "Came in OnPause");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(imaController != null)
        {
            imaController.pause();
            positionRightNow = imaController.getCurrentPosition();

            // Only positive positions are stored, so a pause before playback starts does not
            // overwrite an earlier saved position.
            if(imaController.getCurrentPosition() > 0)
            {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(buildKey(),imaController.getCurrentPosition()).apply();
            }
        }

        if(videoView != null)
        {
            // Saves the duration under the same key with "Duration" appended, next to the saved
            // position.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(buildKey() + "Duration",videoView.getDuration()).apply();
        }

        if(cardPosition >= 0)
        {
            // Tells the card at the adapter position from the launching intent to refresh; the
            // default of -1 means no card is refreshed.
            RxBus.getInstance().post(new CardRefreshEvent(cardPosition));
        }
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        Log.d("Vid_Debug", "Came in OnStop");
        // Counts an abort only when the ad neither finished nor is waiting on a return after being
        // clicked, so leaving for an ad click is not an abort.
        if(imaController != null && !imaController.adFinishedPlaying && !imaController.adClickedAndNotResumed)
        {
            imaController.registerAnalyticsAction(AnalyticsAction.ActionType.AD_PREROLL_ABORT);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        Log.d("Vid_Debug", "Came in OnDestroy");
        if (imaController != null)
        {
            positionRightNow = imaController.getCurrentPosition();
        }
        // Unsubscribing drops a pending config fetch so its callbacks cannot run setup on a
        // destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }
        // When the user is leaving for good the saved position is reset to 0, so the next open
        // starts from the beginning; a destroy for a configuration change keeps it.
        if(isFinishing())
        {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(buildKey(), 0).apply();
        }
        // Interrupts the polling thread before the heartbeat is unloaded so it does not report
        // into an ended session.
        stopReportThread();
        AdobeManager.trackHeartbeatVideoUnload();

        YinzThirdPartyIntegrationManager.uninitializeThirdPartyPreRoll();

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        if(imaController != null)
        {
            Log.d("Vid_Debug", "Came in onSaveInstanceState and put " + imaController.getCurrentPosition());
            bundle.putInt("CURRENT_POSITION", imaController.getCurrentPosition());
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void handleBackPress()
    {
        // Switches back to portrait before the inherited back handling leaves this full-screen
        // player.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.handleBackPress();
    }

    // Lifecycle methods

    @Override
    public void onPlay()
    {
        DLog.v("ImaLifecycle", "PlayerCallback.onPlay called for activity");
    }

    @Override
    public void onPrepared()
    {
        DLog.v("ImaLifecycle", "PlayerCallback.onPrepared called for activity");
        // The heartbeat load is tracked only after the ad is done, so prepare events for the ad
        // itself are not counted as content. Live streams pass -1.0 as the length, while VOD
        // passes the view's duration.
        if (imaController.adFinishedPlaying)
        {
            if(isLiveStream)
            {
                // Live stream
                AdobeManager.trackHeartbeatVideoLoadLive(getAnalyticsMajorString(), mediaItem.title, mediaItem.adobeAnalyticsId, -1.0, mediaItem.publisher);
            }
            else
            {
                // VOD
                AdobeManager.trackHeartbeatVideoLoad(getAnalyticsMajorString(), mediaItem.title, mediaItem.adobeAnalyticsId, videoView.getDuration(), mediaItem.publisher);
            }
        }
        // Player callbacks may come from a non-UI thread, so the posted variant is used.
        postHideSpinner();
    }

    @Override
    public void onCompleted()
    {
        DLog.v("ImaLifecycle", "PlayerCallback.onCompleted called for activity");
    }

    @Override
    public void onError()
    {
        DLog.v("ImaLifecycle", "PlayerCallback.onError called for activity");
        postHideSpinner();
    }

    // IMA-specific lifecycle methods

    @Override
    public void onContentComplete()
    {
        DLog.v("ImaLifecycle", "onContentComplete() called for activity, finish()ing");

        DLog.v("VIDEO_TRACKING", "REPORT END");

        // Completion is sent to the heartbeat and as VOD_100 here, because the progress thread
        // never reports a value of 100 or more.
        String timeOfPlay = String.valueOf((new Date().getTime() - startTime)/1000);

        AdobeManager.trackHeartbeatVideoComplete();

        registerAnalyticsAction(AnalyticsAction.ActionType.VOD_100);

        startTime = new Date().getTime();
        // Removed from the navigation stack and set to portrait before finish so the screen
        // underneath is not left in landscape.
        NavigationManager.removeActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        finish();

    }

    // UI manipulation methods

    protected void showSpinner()
    {
        // Both views are null until setup has run, so spinner calls before that do nothing.
        if (spinnerFrame != null && spinner != null)
        {
            spinnerFrame.setVisibility(View.VISIBLE);
            spinner.startAnimation();
        }
    }

    protected void hideSpinner()
    {
        if (spinnerFrame != null && spinner != null)
        {
            spinnerFrame.setVisibility(View.GONE);
            spinner.stopAnimation();
        }
    }

    /**
     * Runs on the UI thread through runOnUiThread, so callbacks on any thread can use it.
     */
    protected void postShowSpinner()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showSpinner();
            }
        });
    }

    protected void postHideSpinner()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                hideSpinner();
            }
        });
    }

    // Miscellaneous methods

    @Override
    public String getAnalyticsMajorString()
    {
        return analyticsMajorRes;
    }

    @Override
    public String getAnalyticsMinorString()
    {
        return analyticsMinorRes;
    }

    @Override
    protected String getAdobePageDetail()
    {
        return video_title;
    }

    /**
     * Does nothing when no analytics session exists; otherwise it builds the event from the stored
     * major and minor resources with no extra fields.
     */
    protected void registerAnalyticsAction(AnalyticsAction.ActionType actionType)
    {
        if(AnalyticsManager.hasCurrentSession())
        {
            AnalyticsManager.registerAction(
                    AnalyticsManager.currentSession.getEvent(
                            actionType,
                            analyticsMajorRes,
                            analyticsMinorRes,
                            null,null));
        }
    }

    /**
     * Marks the start of content playback: heartbeat play, a VOD_BEGIN action, an optional cast
     * button and the progress thread. Both the real ad path and the skipped-ad path end here.
     */
    @Override
    public void onAdComplete()
    {
        DLog.v("VIDEO_TRACKING", "REPORT START");

        AdobeManager.trackHeartbeatVideoPlay();

        registerAnalyticsAction(AnalyticsAction.ActionType.VOD_BEGIN);

        if(Config.CHROMECAST_ENABLED)
        {
            // The cast button is a text view pinned to the top right of the ad container; tapping
            // it hands the item and analytics resources to LocalPlayerActivity and closes this
            // player.
            FontTextView castButtonTV = new FontTextView(this);
            RelativeLayout.LayoutParams castButtonLP = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
            castButtonLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            castButtonLP.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

            castButtonTV.setLayoutParams( castButtonLP );
            castButtonTV.setBackgroundColor(getResources().getColor(android.R.color.black));
            castButtonTV.setTextColor(getResources().getColor(android.R.color.white));
            castButtonTV.setTextSize(20);
            castButtonTV.setText(getResources().getString(R.string.chromecast_button_text));
            castButtonTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ImaVideoPlayerActivity.this, LocalPlayerActivity.class);
                    intent.putExtra("chromecast plyaer activity media item extra",mediaItem);
                    intent.putExtra("YinzMenuActivity major res param",analyticsMajorRes);
                    intent.putExtra("YinzMenuActivity minor res param",analyticsMinorRes);
                    startActivity(intent);
                    finish();
                }
            } );
            adContainer.addView(castButtonTV);
        }

        // Starting the thread also counts this play toward the preroll interval.
        startReportThread();
        startTime = new Date().getTime();
    }

    private void startReportThread()
    {
        // Stops any running poller first so two threads never report milestones for the same view.
        if (reportThread != null)
        {
            stopReportThread();
        }
        // Called once per content start, so the counter counts plays, not ads.
        incrementPlaysSinceAd();
        reportThread = new ProgressReportingThread();
        reportThread.start();
    }

    private void stopReportThread()
    {
        if(reportThread != null)
        {
            // Interrupt wakes the thread from its sleep and makes it exit; dropping the reference
            // lets the next start make a fresh thread with a new reportMap.
            reportThread.interrupt();
            reportThread = null;
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp)
    {
        if (reportThread != null)
        {
            reportThread.onSeekComplete();
        }

        AdobeManager.trackHeartbeatVideoSeekEnd();
    }

    /**
     * Maps the quarter milestones to their action types; any other value, such as 100, falls back
     * to VOD_BEGIN.
     */
    private AnalyticsAction.ActionType getActionTypeFromPercent(int percent)
    {
        switch (percent)
        {
            case 25:
                return AnalyticsAction.ActionType.VOD_25;
            case 50:
                return AnalyticsAction.ActionType.VOD_50;
            case 75:
                return AnalyticsAction.ActionType.VOD_75;
            default:
                return AnalyticsAction.ActionType.VOD_BEGIN;
        }
    }

    /**
     * Reads from a private preference file when the config persists the counter, so counts survive
     * restarts; otherwise it returns the in-memory count. It needs PREROLL_CONFIG to be set.
     */
    public int getPlaysSinceAd() {
        if(PREROLL_CONFIG.persist_counter){
            SharedPreferences settings = getSharedPreferences(PREROLL_CONFIG_PREF_FILE, 0);
            return settings.getInt(PREROLL_VIDEO_PLAYS_VALUE, 0);
        }else {
            return PLAYS_SINCE_AD;
        }
    }

    public void incrementPlaysSinceAd() {
        // The in-memory counter is always bumped, even in persisted mode, where it is not read.
        PLAYS_SINCE_AD++;

        if(PREROLL_CONFIG.persist_counter){
            // Reads the persisted value and writes it back one higher; commit writes synchronously
            // so the next read sees the new count.
            int count = getPlaysSinceAd() + 1;
            SharedPreferences settings = getSharedPreferences(PREROLL_CONFIG_PREF_FILE, 0);
            settings.edit().putInt(PREROLL_VIDEO_PLAYS_VALUE,count).commit();
        }
    }

    @Override
    public Object getAnalyticsExtraDataObject()
    {
        return mediaItem;
    }

    public static final String PREROLL_VIDEO_PLAYS_VALUE = "Video player preroll played count";
    public static final String PREROLL_CONFIG_PREF_FILE = "Video player preroll config pref file ";

    /**
     * Key for the saved position, the title followed by the item id; with title "Highlights" and
     * id 42 it is "Highlights42".
     */
    private String buildKey() {
        return video_title + mediaItem.id;
    }

    /**
     * Sends a GET to the item URL and, on success, replaces the URL with the one on
     * response.request(), which in OkHttp is the last request made, so it holds the final location
     * after any redirects; the player is then built from that URL.
     */
    private void followRedirects(String url)
    {
        Request request = new Request.Builder().url(url).get().build();

        new RxAsyncNetworkTask(request).execute(new RxAsyncNetworkTask.Callback() {
            @Override
            public void onResponse(Response response)
            {
                // Skips all UI work once the activity is destroyed; a non-success status shows the
                // generic error popup and no player is built.
                if (response.isSuccessful() && !isDestroyed())
                {
                    mediaItem.url = response.request().url().toString();
                    initVideoPlayer();
                }
                else if (!isDestroyed())
                {
                    Popup.popup(ImaVideoPlayerActivity.this, getResources().getString(R.string.generic_error_title), getResources().getString(R.string.generic_error_message));
                }
            }

            @Override
            public void onFailure(IOException e)
            {
                Popup.popup(ImaVideoPlayerActivity.this, getResources().getString(R.string.generic_error_title), getResources().getString(R.string.generic_error_message));
            }
        });
    }

    @Override
    public HashMap<String, String> getLoadedAdobeExtraVars()
    {
        // No extra Adobe variables are sent for a loaded video.
        return null;
    }
}
