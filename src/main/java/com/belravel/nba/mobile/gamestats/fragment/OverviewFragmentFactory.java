package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

/**
 * Builds the overview tab of a game's screen. Until OverViewTabFragment (with its game flow,
 * scoring and head-to-head parts) is in the build, the overview is its score grid.
 */
public class OverviewFragmentFactory {
    public static Fragment createFragment(String gameId, boolean showPlayerHeatmap) {
        return ScoreGridFragment.newInstance(gameId);
    }
}
