package com.belravel.common.android.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

/**
 * The title bar of a YinzMenuActivity: the app's toolbar, which screens reach to set its
 * navigation icon and click listener.
 */
public class YinzToolbar extends Toolbar {
    public YinzToolbar(Context context) {
        super(context);
    }

    public YinzToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ImageView rightIconButton;
    private TextView centerTitle;

    /** Shows the title centred in the bar, in place of the bar's own start-aligned title. */
    public void setCenterTitle(CharSequence title) {
        if (centerTitle == null) {
            centerTitle = new TextView(getContext());
            centerTitle.setTextSize(20);
            addView(centerTitle, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        }
        centerTitle.setText(title);
        setTitle("");
    }

    /** Shows the image at imageUrl as a button at the bar's right end, calling onClick when tapped. */
    public void setRightIconButtonFromServer(String imageUrl, View.OnClickListener onClick) {
        if (rightIconButton == null) {
            rightIconButton = new ImageView(getContext());
            addView(rightIconButton, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        }
        rightIconButton.setOnClickListener(onClick);
        Picasso.get().load(imageUrl).into(rightIconButton);
    }

    /** Adds view at the bar's right end, beside the title (a screen's own buttons, such as a favourite star). */
    public void setAdditionalRightView(Context context, View view) {
        addView(view, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    private View rightView;

    /** Puts view in the bar's right slot, in place of the one a screen put there before. */
    public void setRightView(View view) {
        if (rightView != null) removeView(rightView);
        rightView = view;
        addView(view, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }
}
