package com.belravel.nba.mobile.gamestats.fragment;

import android.view.View;

import com.belravel.common.android.fragment.YinzSupportFragment;

/**
 * A page of the game stats screen: it names its tab type (a GameStatsTabActivity.Type), reloads
 * its content on refresh and reports its own analytics major.
 */
public abstract class GameStatsTabFragment extends YinzSupportFragment {
    /** The GameStatsTabActivity.Type of the page. */
    public abstract int getType();

    /** Reloads the page's content. */
    public abstract void refresh();

    /** Clicks on the page's controls; a page that listens handles its own. */
    public void onClick(View v) {
    }

    /** A string resource naming the page for analytics, or 0 to use the screen's. */
    public int getAnalyticsMajorResource() {
        return 0;
    }

    @Override
    public String getAnalyticsMajorString() {
        int res = getAnalyticsMajorResource();
        return res != 0 && getContext() != null ? getString(res) : super.getAnalyticsMajorString();
    }
}
