/*
 * Shows the closing confirmation page of the feedback flow. The finish button is filled and
 * outlined with the SDK primary color and uses the primary text color, and the confirm icon is
 * tinted with the SDK secondary color. A click on finish goes to the host's onFinishClick, which
 * FeedbackActivity answers by finishing itself.
 */
package com.belravel.concessions.ui.feedback;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.util.UIUtils;

public class CompletedSuccessfullyFragment extends Fragment {

    /**
     * Set in onAttach from the host context; the click handler checks it for null before calling
     * it.
     */
    private FeedbackUpdateListener mListener;

    public static CompletedSuccessfullyFragment newInstance() {
        return new CompletedSuccessfullyFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FeedbackUpdateListener, otherwise attaching fails with
        // a ClassCastException that carries the context's description.
        try {
            mListener = (FeedbackUpdateListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.com_belravel_concessions_ui_fragment_completed_successfully, container, false);
        final Button button = (Button) rootView.findViewById(R.id.button_finish);
        // The cast requires the button's current background drawable to be a GradientDrawable; the
        // 1 dp stroke in the same color as the fill draws the border.
        final GradientDrawable buttonDrawable = (GradientDrawable) button.getBackground().getCurrent();
        buttonDrawable.setColor(ConcessionsSDK.getInstance().getPrimaryColor());
        buttonDrawable.setStroke(UIUtils.convertDip2Pixels(getActivity(), 1), ConcessionsSDK.getInstance().getPrimaryColor());
        button.setTextColor(ConcessionsSDK.getInstance().getPrimaryTextColor());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onFinishClick();
                }
            }
        });


        final ImageView icon = (ImageView) rootView.findViewById(R.id.icon_confirm);
        final Drawable appliedConfirmIcon = applyColorFilter(ContextCompat.getDrawable(getActivity(), R.drawable.com_belravel_concessions_ui_icon_confirm), ConcessionsSDK.getInstance().getSecondaryColor());

        icon.setImageDrawable(appliedConfirmIcon);
        return rootView;
    }

    /**
     * mutate() gives the drawable its own state, so the SRC_IN filter, which keeps the icon's
     * shape and replaces its colors, does not spread to other drawables loaded from the same
     * resource.
     */
    private static Drawable applyColorFilter(Drawable drawable, int color) {
        Drawable appliedDrawable = drawable.mutate();
        appliedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return appliedDrawable;
    }
}
