package com.belravel.nba.mobile.cheerleaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of a gallery's photo thumbnails, shown above a roster when the roster has a gallery.
 */
public class PhotoThumbsView extends LinearLayout {

    public PhotoThumbsView(Context context) {
        this(context, null);
    }

    public PhotoThumbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
