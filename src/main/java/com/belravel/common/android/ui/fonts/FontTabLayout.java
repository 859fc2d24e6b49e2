package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.belravel.common.android.util.FontService;

/**
 * A TabLayout whose tab titles are drawn in the app's global font.
 */
public class FontTabLayout extends TabLayout {
    public FontTabLayout(Context context) {
        super(context);
    }

    public FontTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        View tabView = tab.view;
        try {
            FontService.applyGlobalTypeface(tabView, false, false);
        } catch (RuntimeException e) {
            // the font config is not loaded yet: keep the platform face
        }
    }
}
