package com.belravel.nba.mobile.video.ima;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DLog;

/**
 * Plays a content video with a preroll ad break before it. The ad break is the ad service's part
 * (an ad service is not rebuilt here): this plain stand-in serves no ad, so every ad request ends
 * at once as an empty break, the ad-complete listener is told and the content plays. The content
 * side (play, pause, resume at a position, completion) is real.
 */
public class ImaController implements VideoPlayerInterface.PlayerCallback {

    private static final String TAG = "ImaController";

    private final Context context;
    private final ImaVideoView videoView;
    private final ViewGroup adContainer;
    private final boolean isLiveEvent;
    private String contentVideoUrl;
    private String analyticsMajorRes;
    private String analyticsMinorRes;
    private Bundle adData;
    private ImaVideoPlayer.OnContentCompleteListener onContentCompleteListener;
    private ImaVideoPlayer.OnAdCompleteListener onAdCompleteListener;

    public boolean adFinishedPlaying = false;
    public boolean adClickedAndNotResumed = false;

    public ImaController(Context context, ImaVideoView videoView, ViewGroup adContainer, boolean isLiveEvent) {
        this.context = context;
        this.videoView = videoView;
        this.adContainer = adContainer;
        this.isLiveEvent = isLiveEvent;
        if (videoView != null) {
            videoView.addPlayerCallback(this);
        }
    }

    public void setAnalyticsData(String analyticsMajorRes, String analyticsMinorRes) {
        this.analyticsMajorRes = analyticsMajorRes;
        this.analyticsMinorRes = analyticsMinorRes;
    }

    public void setOnContentCompleteListener(ImaVideoPlayer.OnContentCompleteListener listener) {
        onContentCompleteListener = listener;
    }

    public void setOnAdCompleteListener(ImaVideoPlayer.OnAdCompleteListener listener) {
        onAdCompleteListener = listener;
    }

    public void setContentVideo(String url) {
        contentVideoUrl = url;
    }

    public void setAdData(Bundle adData) {
        this.adData = adData;
    }

    /**
     * Plays the media item's video after its ad break.
     */
    public void play(MediaItem mediaItem) {
        if (mediaItem != null && mediaItem.url != null) {
            contentVideoUrl = mediaItem.url;
        }
        requestAds(adData);
    }

    /**
     * Asks for the preroll of the ad unit in the bundle; no ad is served, so the break ends empty.
     */
    public void requestAds(Bundle params) {
        adData = params;
        DLog.v(TAG, "Ad request for " + (params == null ? null : params.getString("ad unit id")) + ": no ad served");
        onAdBreakEnded();
    }

    private void onAdBreakEnded() {
        adFinishedPlaying = true;
        adClickedAndNotResumed = false;
        if (onAdCompleteListener != null) {
            onAdCompleteListener.onAdComplete();
        }
        if (videoView != null && contentVideoUrl != null) {
            videoView.playVideo(contentVideoUrl);
        }
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Resumes the content at the given position; a live event resumes at the live edge.
     */
    public void resume(int position) {
        if (videoView == null) {
            return;
        }
        if (!isLiveEvent && position > 0) {
            videoView.seekTo(position);
        }
        videoView.play();
    }

    public int getCurrentPosition() {
        return videoView == null ? 0 : videoView.getCurrentPosition();
    }

    public void registerAnalyticsAction(AnalyticsAction.ActionType actionType) {
        if (AnalyticsManager.hasCurrentSession()) {
            AnalyticsManager.registerAction(AnalyticsManager.currentSession.getEvent(
                    actionType, analyticsMajorRes, analyticsMinorRes, null, null));
        }
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onCompleted() {
        if (onContentCompleteListener != null) {
            onContentCompleteListener.onContentComplete();
        }
    }

    @Override
    public void onError() {
    }
}
