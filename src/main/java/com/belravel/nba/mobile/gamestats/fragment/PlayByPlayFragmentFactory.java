package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.plays.TabletPlayByPlayFragment;

/**
 * Builds the play-by-play tab of a game's screen for the loaded game.
 */
public class PlayByPlayFragmentFactory {
    public static Fragment createFragment(BoxScoreData data) {
        return TabletPlayByPlayFragment.newInstance(data.gameId);
    }
}
