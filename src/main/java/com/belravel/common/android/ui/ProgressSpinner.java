/*
 * An indeterminate ProgressBar whose visibility is its running state: start and stop only show or
 * hide it, and isSpinning reads the visibility back. startAnimation and stopAnimation forward to
 * start and stop.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.belravel.common.android.util.config.BaseConfig;

/**
 * The app's loading spinner, tinted with the primary colour: start() shows it, stop() hides it.
 */
public class ProgressSpinner extends ProgressBar {
    public ProgressSpinner(Context context) {
        super(context);
        init();
    }

    public ProgressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setIndeterminate(true);
        // BaseConfig.getPrimaryColor must return a string that Color.parseColor accepts, such as
        // "#FF0000"; otherwise parseColor throws and the view cannot be built.
        setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(BaseConfig.getPrimaryColor())));
    }

    public void start() {
        setVisibility(View.VISIBLE);
    }

    public void stop() {
        // GONE rather than INVISIBLE, so a stopped spinner takes no layout space.
        setVisibility(View.GONE);
    }

    public boolean isSpinning() {
        return getVisibility() == View.VISIBLE;
    }

    public void startAnimation() {
        start();
    }

    public void stopAnimation() {
        stop();
    }
}
