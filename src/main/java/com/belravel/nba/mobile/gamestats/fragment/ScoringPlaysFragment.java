package com.belravel.nba.mobile.gamestats.fragment;

/**
 * The scoring plays of a hockey game's overview, in the shot tracker's place: the box score's
 * scoring periods and their goals, as ScoringFragment lists them.
 */
public class ScoringPlaysFragment extends ScoringFragment {
    public static final String TAG = "ScoringPlaysFragment";

    public static ScoringPlaysFragment newInstance(String gameId) {
        return withGame(new ScoringPlaysFragment(), gameId);
    }
}
