/*
 * Shows one radio station as a pager page. The Stream comes from the fragment arguments and fills
 * the logo (loaded with Glide), the scrolling label and the swipe hint. When the page becomes
 * visible to the user, the swipe hint fades out after swipeMessageDuration seconds and is then
 * made invisible.
 */
package com.belravel.nba.mobile.radio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.belravel.common.android.radio.Stream;
import com.belravel.nba.rockets.R;

public class RadioFragment extends Fragment {

    private static final String ARG_STREAM = "stream";
    /**
     * Multiplier that turns swipeMessageDuration from seconds into the milliseconds postDelayed
     * needs.
     */
    private static final int MILLISECONDS = 1000;

    TextView swipeToChange;
    TextView marqueeText;
    ImageView logo;

    private Stream stream;
    private Handler activityHandler;
    /**
     * Fade-out length of the swipe hint, in milliseconds.
     */
    private long SWIPE_TO_CHANGE_ANIMATION_DURATION = 500;


    public RadioFragment() {
        // Required empty public constructor
    }

    /**
     * The stream travels in the arguments bundle, which the fragment framework restores when it
     * recreates the fragment.
     */
    public static RadioFragment newInstance(Stream stream) {
        RadioFragment fragment = new RadioFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_STREAM, stream);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            stream = (Stream) getArguments().getSerializable(ARG_STREAM);

        // Starts out marked not visible; the pager sets the hint true for the page on screen,
        // which starts the hint animation.
        setUserVisibleHint(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_radio, container, false);
        bind(v);

        // The logo is loaded only when the icon URL is non-empty; otherwise the view keeps its
        // layout default.
        if (stream != null && stream.displayDetails != null && !TextUtils.isEmpty(stream.displayDetails.iconUrl))
            Glide.with(getActivity()).load(stream.displayDetails.iconUrl).into(logo);

        if (stream != null)
            marqueeText.setText(stream.label);

        // A TextView with marquee ellipsizing scrolls only while it is selected.
        marqueeText.setSelected(true);

        if (stream != null && stream.displayDetails != null)
            swipeToChange.setText(stream.displayDetails.swipeMessage);

        return v;
    }

    private void bind(View v) {
        swipeToChange = v.findViewById(R.id.swipeToChange);
        marqueeText = v.findViewById(io.rover.experiences.R.id.marquee);
        logo = v.findViewById(R.id.logo);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, a fresh fade is scheduled; turning visibility off
        // schedules nothing.
        if (isVisibleToUser)
            setSwipeMessageAnimation();
    }

    private void setSwipeMessageAnimation() {
        activityHandler = new Handler();
        // Reads the stream from the arguments again instead of relying on the field that onCreate
        // sets.
        if (getArguments() != null)
            stream = (Stream) getArguments().getSerializable(ARG_STREAM);

        // The delay is swipeMessageDuration times 1000: a duration of 3 fades at 3000 ms, and
        // missing display details give 0 ms. swipeToChange must be bound by the time this runs.
        activityHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeToChange.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        swipeToChange.setVisibility(View.INVISIBLE);
                    }
                }).setDuration(SWIPE_TO_CHANGE_ANIMATION_DURATION);
            }
        }, (stream.displayDetails != null ? stream.displayDetails.swipeMessageDuration : 0) * MILLISECONDS);

    }
}
