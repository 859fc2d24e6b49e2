package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

/**
 * Builds the overview tab of a game's screen: OverViewTabFragment, with the players button when
 * the screen has no players tab of its own.
 */
public class OverviewFragmentFactory {
    public static Fragment createFragment(String gameId, boolean showPlayerHeatmap) {
        return OverViewTabFragment.newInstance(gameId, showPlayerHeatmap);
    }
}
