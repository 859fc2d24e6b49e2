package com.belravel.concessions.analytics.impression;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the views whose impressions are counted (inline ads); a screen unregisters them all when
 * it goes away.
 */
public class VisibilityManager {

    private static VisibilityManager sInstance;
    private final List<View> mViews = new ArrayList<>();

    public static synchronized VisibilityManager getInstance() {
        if (sInstance == null) sInstance = new VisibilityManager();
        return sInstance;
    }

    public void register(View view) {
        if (!mViews.contains(view)) mViews.add(view);
    }

    public void unregisterAll() {
        mViews.clear();
    }
}
