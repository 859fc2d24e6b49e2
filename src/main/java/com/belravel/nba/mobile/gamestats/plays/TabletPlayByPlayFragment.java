package com.belravel.nba.mobile.gamestats.plays;

import com.belravel.nba.mobile.gamestats.fragment.EmptyGameTabFragment;

/**
 * The play-by-play (tablet) tab of a game's screen; its content is not written yet.
 */
public class TabletPlayByPlayFragment extends EmptyGameTabFragment {
    public static final String TAG = "TabletPlayByPlayFragment";

    public static TabletPlayByPlayFragment newInstance(String gameId) {
        return withGame(new TabletPlayByPlayFragment(), gameId);
    }

    @Override
    public int getType() {
        return 4;
    }
}
