package com.belravel.nba.mobile.gamestats.icetracker;

import com.belravel.nba.mobile.gamestats.fragment.EmptyGameTabFragment;

/**
 * The ice tracker tab of a game's screen; its content is not written yet.
 */
public class IceTrackerFragment extends EmptyGameTabFragment {
    public static final String TAG = "IceTrackerFragment";

    public static IceTrackerFragment newInstance(String gameId) {
        return withGame(new IceTrackerFragment(), gameId);
    }

    @Override
    public int getType() {
        return 12;
    }
}
