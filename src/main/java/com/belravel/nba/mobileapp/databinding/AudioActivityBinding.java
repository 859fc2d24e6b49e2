/*
 * Binds audio_activity, an audio player screen on a ScrollView root with a background image,
 * title, date, an HTML description in a WebView beside a plain-text description view, a play
 * button, a scrubber SeekBar, and elapsed and remaining time labels. Both inflate overloads create
 * the view tree from that layout and pass it to bind. bind looks up all ten children by id in a
 * fixed order and builds the holder only when every one is present; otherwise it throws, naming
 * the first one missing. The holder only keeps final references, so loading content into the
 * WebView, setting text and handling the play button and scrubber are left to whoever holds it.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class AudioActivityBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ImageView audioBackground;

    @NonNull
    public final Button audioButtonPlay;

    /**
     * FontTextView comes from the com.belravel.common.android.ui.fonts package; bind only checks
     * that the view found under this id can be assigned to that type.
     */
    @NonNull
    public final FontTextView audioDate;

    @NonNull
    public final WebView audioDescriptionHtml;

    /**
     * bind requires both this view and audioDescriptionHtml to be present, whichever of them the
     * screen ends up showing.
     */
    @NonNull
    public final FontTextView audioDescriptionTextview;

    @NonNull
    public final LinearLayout audioPlayerBackground;

    @NonNull
    public final SeekBar audioScrubber;

    @NonNull
    public final FontTextView audioTimeElapsed;

    @NonNull
    public final FontTextView audioTimeRemaining;

    @NonNull
    public final FontTextView audioTitle;

    /**
     * Private, so instances exist only after bind has found all ten children non-null.
     */
    private AudioActivityBinding(@NonNull ScrollView rootView, @NonNull ImageView audioBackground,
                                 @NonNull Button audioButtonPlay, @NonNull FontTextView audioDate,
                                 @NonNull WebView audioDescriptionHtml,
                                 @NonNull FontTextView audioDescriptionTextview,
                                 @NonNull LinearLayout audioPlayerBackground,
                                 @NonNull SeekBar audioScrubber, @NonNull FontTextView audioTimeElapsed,
                                 @NonNull FontTextView audioTimeRemaining,
                                 @NonNull FontTextView audioTitle) {
        this.rootView = rootView;
        this.audioBackground = audioBackground;
        this.audioButtonPlay = audioButtonPlay;
        this.audioDate = audioDate;
        this.audioDescriptionHtml = audioDescriptionHtml;
        this.audioDescriptionTextview = audioDescriptionTextview;
        this.audioPlayerBackground = audioPlayerBackground;
        this.audioScrubber = audioScrubber;
        this.audioTimeElapsed = audioTimeElapsed;
        this.audioTimeRemaining = audioTimeRemaining;
        this.audioTitle = audioTitle;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static AudioActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is neither attached nor given a container's layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudioActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The parent only provides layout parameters during inflation; addView below attaches the
        // root and fails on a null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.audio_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudioActivityBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break it holds the first id not found. For
        // example, if only audio_scrubber is absent, the six lookups before it succeed, id becomes
        // R.id.audio_scrubber, and that name is reported even though the two time labels and the
        // title were never checked.
        int id;
        // A break from this labeled block skips the constructor and falls through to the
        // exception; passing all ten lookups returns from inside it.
        missingId: {
            id = R.id.audio_background;
            ImageView audioBackground = ViewBindings.findChildViewById(rootView, id);
            if (audioBackground == null) {
                break missingId;
            }

            id = R.id.audio_button_play;
            Button audioButtonPlay = ViewBindings.findChildViewById(rootView, id);
            if (audioButtonPlay == null) {
                break missingId;
            }

            id = R.id.audio_date;
            FontTextView audioDate = ViewBindings.findChildViewById(rootView, id);
            if (audioDate == null) {
                break missingId;
            }

            id = R.id.audio_description_html;
            // If the view under this id is not a WebView, the assignment throws ClassCastException
            // rather than yielding null, so the missing-view message below does not cover a wrong
            // type.
            WebView audioDescriptionHtml = ViewBindings.findChildViewById(rootView, id);
            if (audioDescriptionHtml == null) {
                break missingId;
            }

            id = R.id.audio_description_textview;
            FontTextView audioDescriptionTextview = ViewBindings.findChildViewById(rootView, id);
            if (audioDescriptionTextview == null) {
                break missingId;
            }

            id = R.id.audio_player_background;
            LinearLayout audioPlayerBackground = ViewBindings.findChildViewById(rootView, id);
            if (audioPlayerBackground == null) {
                break missingId;
            }

            id = R.id.audio_scrubber;
            SeekBar audioScrubber = ViewBindings.findChildViewById(rootView, id);
            if (audioScrubber == null) {
                break missingId;
            }

            id = R.id.audio_time_elapsed;
            FontTextView audioTimeElapsed = ViewBindings.findChildViewById(rootView, id);
            if (audioTimeElapsed == null) {
                break missingId;
            }

            id = R.id.audio_time_remaining;
            FontTextView audioTimeRemaining = ViewBindings.findChildViewById(rootView, id);
            if (audioTimeRemaining == null) {
                break missingId;
            }

            id = R.id.audio_title;
            FontTextView audioTitle = ViewBindings.findChildViewById(rootView, id);
            if (audioTitle == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if bind is given a view that is not a
            // ScrollView.
            return new AudioActivityBinding((ScrollView) rootView, audioBackground, audioButtonPlay, audioDate,
                    audioDescriptionHtml, audioDescriptionTextview, audioPlayerBackground, audioScrubber,
                    audioTimeElapsed, audioTimeRemaining, audioTitle);
        }
        // getResourceName converts the numeric id into its "package:type/entry" name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
