package com.belravel.nba.mobile.gamestats.fragment;

/**
 * The shot tracker tab of a game's screen; its content is not written yet.
 */
public class ShotTrackerFragment extends EmptyGameTabFragment {
    public static final String TAG = "ShotTrackerFragment";

    public static ShotTrackerFragment newInstance(String gameId) {
        return withGame(new ShotTrackerFragment(), gameId);
    }

    @Override
    public int getType() {
        return 5;
    }
}
