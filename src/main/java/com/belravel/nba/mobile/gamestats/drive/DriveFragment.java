package com.belravel.nba.mobile.gamestats.drive;

import com.belravel.nba.mobile.gamestats.fragment.EmptyGameTabFragment;

/**
 * The drives tab of a game's screen; its content is not written yet.
 */
public class DriveFragment extends EmptyGameTabFragment {
    public static final String TAG = "DriveFragment";

    public static DriveFragment newInstance(String gameId) {
        return withGame(new DriveFragment(), gameId);
    }

    @Override
    public int getType() {
        return 8;
    }
}
