package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belravel.common.android.util.FontService;

/**
 * A TextView drawn in the app's global font: the configured default font whose weight and italic
 * style are closest to the view's text style.
 */
public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context) {
        super(context);
        applyFont();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    protected void applyFont() {
        if (isInEditMode()) return;
        Typeface current = getTypeface();
        int style = current == null ? Typeface.NORMAL : current.getStyle();
        try {
            FontService.applyGlobalTypeface(this, (style & Typeface.BOLD) != 0, (style & Typeface.ITALIC) != 0);
        } catch (RuntimeException e) {
            // the font config is not loaded yet: keep the platform face
        }
    }
}
