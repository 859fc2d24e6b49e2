package com.belravel.nba.mobile.gamestats.fragment;

import androidx.fragment.app.Fragment;

import com.belravel.nba.mobile.injury.CustomInjuryFragment;

/**
 * Builds the injuries tab of a game's screen: the injury list of that game.
 */
public class InjuriesFragmentFactory {
    public static Fragment createFragment(String gameId) {
        return CustomInjuryFragment.createFragment(CustomInjuryFragment.Type.GAME.ordinal(), gameId);
    }
}
