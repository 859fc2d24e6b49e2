/*
 * Binds activity_radio, a ConstraintLayout screen with an ad frame, play and visualization images,
 * a ViewPager, and a volume SeekBar with low and high volume icons. Both inflate overloads create
 * the views from that layout and pass them to bind. bind fetches the seven children by id in a
 * fixed order and stops at the first one that is absent. The holder only keeps final references;
 * reading and wiring the views is up to the caller.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belravel.nba.mobileapp.R;

public final class ActivityRadioBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout adFrame;

    @NonNull
    public final ImageView imgviewVolHigh;

    @NonNull
    public final ImageView imgviewVolLow;

    @NonNull
    public final ImageView play;

    /**
     * Declared as the androidx ViewPager, so a view with this id of an unrelated class is returned
     * by findChildViewById but fails the assignment in bind with ClassCastException.
     */
    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final ImageView visualization;

    @NonNull
    public final SeekBar volumeSeek;

    /**
     * Private, so instances come only from bind, once all seven children have been found.
     */
    private ActivityRadioBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adFrame,
                                 @NonNull ImageView imgviewVolHigh, @NonNull ImageView imgviewVolLow,
                                 @NonNull ImageView play, @NonNull ViewPager viewPager,
                                 @NonNull ImageView visualization, @NonNull SeekBar volumeSeek) {
        this.rootView = rootView;
        this.adFrame = adFrame;
        this.imgviewVolHigh = imgviewVolHigh;
        this.imgviewVolLow = imgviewVolLow;
        this.play = play;
        this.viewPager = viewPager;
        this.visualization = visualization;
        this.volumeSeek = volumeSeek;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRadioBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is neither attached nor given a container's layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRadioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The parent only provides layout parameters during inflation; it is attached afterwards
        // by addView, which fails on a null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_radio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRadioBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break leaves it on the failing view. For example, with
        // only volumeSeek missing, the six earlier lookups succeed, id is R.id.volumeSeek, and
        // that name goes into the exception.
        missingId: {
            id = R.id.adFrame;
            FrameLayout adFrame = ViewBindings.findChildViewById(rootView, id);
            if (adFrame == null) {
                break missingId;
            }

            id = R.id.imgview_vol_high;
            ImageView imgviewVolHigh = ViewBindings.findChildViewById(rootView, id);
            if (imgviewVolHigh == null) {
                break missingId;
            }

            id = R.id.imgview_vol_low;
            ImageView imgviewVolLow = ViewBindings.findChildViewById(rootView, id);
            if (imgviewVolLow == null) {
                break missingId;
            }

            id = R.id.play;
            ImageView play = ViewBindings.findChildViewById(rootView, id);
            if (play == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.visualization;
            ImageView visualization = ViewBindings.findChildViewById(rootView, id);
            if (visualization == null) {
                break missingId;
            }

            id = R.id.volumeSeek;
            SeekBar volumeSeek = ViewBindings.findChildViewById(rootView, id);
            if (volumeSeek == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if bind receives a view that is not a
            // ConstraintLayout.
            return new ActivityRadioBinding((ConstraintLayout) rootView, adFrame, imgviewVolHigh, imgviewVolLow, play,
                    viewPager, visualization, volumeSeek);
        }
        // Turns the numeric id into its resource name so the message says which view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
