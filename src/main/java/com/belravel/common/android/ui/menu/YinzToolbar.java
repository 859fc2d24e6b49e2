package com.belravel.common.android.ui.menu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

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
}
