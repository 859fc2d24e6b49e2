package com.belravel.nba.mobile.gamestats.plays;

import com.belravel.nba.mobile.gamestats.fragment.EmptyGameTabFragment;

/**
 * The play-by-play (MLS) tab of a game's screen; its content is not written yet.
 */
public class MLSPlayByPlayFragment extends EmptyGameTabFragment {
    public static final String TAG = "MLSPlayByPlayFragment";

    public static MLSPlayByPlayFragment newInstance(String gameId) {
        return withGame(new MLSPlayByPlayFragment(), gameId);
    }

    @Override
    public int getType() {
        return 4;
    }
}
