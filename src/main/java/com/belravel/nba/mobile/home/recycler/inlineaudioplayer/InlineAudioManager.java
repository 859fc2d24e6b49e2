package com.belravel.nba.mobile.home.recycler.inlineaudioplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.belravel.common.android.model.MediaItem;

/**
 * The one inline audio player a card list shares (CardListFragment hands out InlineAudioPlayer):
 * a media card inflates its controller, starts or resumes an item through the chained setters,
 * and asks which item is playing. init and maintainVHInlinePlayingState return this manager so
 * the spinner, activity and pause behavior are set before play() or continueInlineAudioPlayBack().
 */
public interface InlineAudioManager {
    /** True while the player holds an item, playing or buffering. */
    boolean isPlaying();

    /** True only while sound is actually coming out. */
    boolean isAudioPlaying();

    /** Id of the item in the player, or null. */
    String getPlayingMediaItemId();

    View inflateAudioControllerView(LayoutInflater inflater, ViewGroup container);

    /** Prepares a new item; play() starts it. */
    InlineAudioManager init(Context context, MediaItem mediaItem);

    /** Re-attaches a rebound holder to the item already playing; continueInlineAudioPlayBack() resumes it. */
    InlineAudioManager maintainVHInlinePlayingState(Context context, MediaItem mediaItem);

    InlineAudioManager setShowSpinnerAction(Runnable action);

    InlineAudioManager setHideSpinnerAction(Runnable action);

    InlineAudioManager setParentActivity(FragmentActivity activity);

    InlineAudioManager setOnPauseBehavior(Runnable behavior);

    void play();

    void continueInlineAudioPlayBack();

    void stopCurrentAudioPlayBackIfExists();

    /** A holder showing mediaItemId left the screen. */
    void handleViewHolderDetachedAction(String mediaItemId);
}
