package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

/**
 * Builds the box score (players) tab of a game's screen.
 */
public class BoxScoreFragmentFactory {
    public static Fragment createFragment(String gameId) {
        return BoxPlayersFragment.newInstance(gameId);
    }
}
