/*
 * Wraps a ProgressBar in a FrameLayout, so callers show or hide the whole overlay rather than the
 * bar itself. The view starts GONE, and isSpinning simply reports whether the frame is VISIBLE.
 */
package com.belravel.concessions.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A centred spinner over the screen; start() shows it, stop() hides it.
 */
public class ProgressSpinnerView extends FrameLayout {

    public ProgressSpinnerView(Context context) {
        this(context, null);
    }

    public ProgressSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context);
        // The bar keeps its own size and sits centred in the frame.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void start() {
        setVisibility(VISIBLE);
    }

    public void stop() {
        setVisibility(GONE);
    }

    public boolean isSpinning() {
        return getVisibility() == VISIBLE;
    }
}
