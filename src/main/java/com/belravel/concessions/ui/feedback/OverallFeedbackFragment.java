/*
 * Shows the first page of the feedback flow: a star rating and a free-text note for the whole
 * order. The stars are tinted from the SDK primary color, with the unfilled layers in a
 * translucent version of it, and each rating change stores the rating as a fraction of the bar's
 * star count. The Next button hands the note and the fraction to the host through
 * onOverallFeedbackSubmit and then calls onNextClick.
 */
package com.belravel.concessions.ui.feedback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.util.UIUtils;

import java.math.BigDecimal;

public class OverallFeedbackFragment extends Fragment {


    private static final String KEY_ORDER = "KEY_ORDER";

    /**
     * Rating as a fraction of the star count; it stays null until the user changes the rating, and
     * a null is passed on as it is.
     */
    private BigDecimal mProgress;

    private FeedbackUpdateListener mListener;

    private int mPrimaryColor = ConcessionsSDK.getInstance().getPrimaryColor();
    /**
     * Same RGB as the primary color with alpha 77 of 255, about 30% opacity.
     */
    private int mAccentColor = Color.argb(77, Color.red(mPrimaryColor), Color.green(mPrimaryColor), Color.blue(mPrimaryColor));

    public static OverallFeedbackFragment newInstance(Order order) {
        OverallFeedbackFragment fragment = new OverallFeedbackFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement FeedbackUpdateListener, otherwise attaching fails with a
            // ClassCastException.
            mListener = (FeedbackUpdateListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.com_belravel_concessions_ui_fragment_overall_feedback, container, false);
        RatingBar ratingBar = (RatingBar) rootView.findViewById(R.id.rating_bar);
        LayerDrawable ratingbarDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
        // Only the first two layers are tinted here; the third gets its color on the first rating
        // change, in setCurrentRatingBarColor.
        setRatingStarColor(ratingbarDrawable.getDrawable(0), mAccentColor);
        setRatingStarColor(ratingbarDrawable.getDrawable(1), mAccentColor);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // For example, 4 stars on a 5-star bar give 4.0 / 5 = 0.8.
                mProgress = BigDecimal.valueOf(rating).divide(BigDecimal.valueOf(ratingBar.getNumStars()));
                setCurrentRatingBarColor(ratingBar);
            }
        });

        final EditText editText = (EditText) rootView.findViewById(R.id.edit_text);
        Button button = (Button) rootView.findViewById(R.id.button_next);
        GradientDrawable drawable = (GradientDrawable) button.getBackground().getCurrent();
        drawable.setColor(ConcessionsSDK.getInstance().getPrimaryColor());
        drawable.setStroke(UIUtils.convertDip2Pixels(getActivity(), 1), ConcessionsSDK.getInstance().getPrimaryColor());
        button.setTextColor(ConcessionsSDK.getInstance().getPrimaryTextColor());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are handed over before onNextClick because, when the order has no
                // vendor orders, onNextClick on this page sends the request at once, and the
                // rating and note must already be in it.
                if (mListener != null) {
                    mListener.onOverallFeedbackSubmit(editText.getText().toString(), mProgress);
                    mListener.onNextClick();
                }
            }
        });

        return rootView;
    }

    /**
     * Re-tints all three layers of the bar: the first two with the translucent accent and the
     * third, which a standard rating bar draws as the filled stars, with the full primary color.
     */
    private void setCurrentRatingBarColor(RatingBar ratingBar) {
        LayerDrawable ratingbarDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
        setRatingStarColor(ratingbarDrawable.getDrawable(0), mAccentColor);
        setRatingStarColor(ratingbarDrawable.getDrawable(1), mAccentColor);
        setRatingStarColor(ratingbarDrawable.getDrawable(2), mPrimaryColor);
    }

    private void setRatingStarColor(Drawable drawable, int color) {
        // DrawableCompat tinting is used from Lollipop (API 21) on. Older versions get an SRC_IN
        // color filter, which also replaces the drawable's colors while keeping its shape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
