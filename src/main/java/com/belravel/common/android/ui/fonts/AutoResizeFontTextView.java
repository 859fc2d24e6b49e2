/*
 * Makes a font-styled text view scale its text to fit: each constructor lets FontTextView apply
 * the font first, then init turns on uniform auto-sizing whose upper bound comes from the view's
 * starting text size.
 */
package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.widget.TextViewCompat;

/**
 * A FontTextView whose text shrinks to fit its width.
 */
public class AutoResizeFontTextView extends FontTextView {
    public AutoResizeFontTextView(Context context) {
        super(context);
        init();
    }

    public AutoResizeFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoResizeFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The starting size is turned into sp and truncated, with a floor of 9. For example, 42 px
        // at a scaled density of 3 gives 14, so sizes run from 8 to 14 sp in 1 sp steps. Because
        // max is at least 9, the minimum is always 8.
        int max = Math.max(9, (int) (getTextSize() / getResources().getDisplayMetrics().scaledDensity));
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, Math.min(8, max), max, 1, TypedValue.COMPLEX_UNIT_SP);
    }
}
