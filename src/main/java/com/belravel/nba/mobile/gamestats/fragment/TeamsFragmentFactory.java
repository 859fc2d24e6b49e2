package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

/**
 * Builds the teams tab of a game's screen: the teams' stats side by side.
 */
public class TeamsFragmentFactory {
    public static Fragment createFragment(String gameId, BoxScoreData.BoxState state) {
        return BoxScoreTabFragment.newInstance(gameId);
    }
}
