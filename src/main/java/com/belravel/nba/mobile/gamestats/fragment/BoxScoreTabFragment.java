package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belravel.nba.mobile.gamestats.fragment.GameStatsTabFragment;

/**
 * The team stats tab of a game's screen, for the game given as "ARG_GAME_ID". Thin: it opens the tab
 * for its game; the tab's content is not written yet.
 */
public class BoxScoreTabFragment extends GameStatsTabFragment {
    public static final String TAG = "BoxScoreTabFragment";

    protected String gameId;

    public static BoxScoreTabFragment newInstance(String gameId) {
        Bundle args = new Bundle();
        args.putString("ARG_GAME_ID", gameId);
        BoxScoreTabFragment fragment = new BoxScoreTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) gameId = getArguments().getString("ARG_GAME_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public void refresh() {
    }
}
