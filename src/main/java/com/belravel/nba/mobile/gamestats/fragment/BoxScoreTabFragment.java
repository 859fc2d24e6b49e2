package com.belravel.nba.mobile.gamestats.fragment;

/**
 * The team stats tab of a game's screen; its content is not written yet.
 */
public class BoxScoreTabFragment extends EmptyGameTabFragment {
    public static final String TAG = "BoxScoreTabFragment";

    public static BoxScoreTabFragment newInstance(String gameId) {
        return withGame(new BoxScoreTabFragment(), gameId);
    }

    @Override
    public int getType() {
        return 7;
    }
}
