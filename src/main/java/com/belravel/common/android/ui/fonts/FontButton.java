/*
 * Draws a button in the app's global typeface. Each constructor runs after the parent has applied
 * the XML attributes, then reads the bold and italic bits of the resulting typeface and asks
 * FontService for the matching global face.
 */
package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.belravel.common.android.util.FontService;

/**
 * A Button drawn in the app's global font.
 */
public class FontButton extends AppCompatButton {
    public FontButton(Context context) {
        super(context);
        applyFont();
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    private void applyFont() {
        // In the layout editor preview, FontService is never called, so the platform face stays.
        if (isInEditMode()) return;
        Typeface current = getTypeface();
        // A null typeface counts as plain. For example, style BOLD_ITALIC (3) passes true for both
        // bold and italic.
        int style = current == null ? Typeface.NORMAL : current.getStyle();
        try {
            FontService.applyGlobalTypeface(this, (style & Typeface.BOLD) != 0, (style & Typeface.ITALIC) != 0);
        } catch (RuntimeException e) {
            // the font config is not loaded yet: keep the platform face
        }
    }
}
