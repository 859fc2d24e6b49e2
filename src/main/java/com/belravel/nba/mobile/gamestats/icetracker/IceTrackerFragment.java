package com.belravel.nba.mobile.gamestats.icetracker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belravel.nba.mobile.gamestats.fragment.GameStatsTabFragment;

/**
 * The ice tracker tab of a game's screen, for the game given as "ARG_GAME_ID". Thin: it opens the tab
 * for its game; the tab's content is not written yet.
 */
public class IceTrackerFragment extends GameStatsTabFragment {
    public static final String TAG = "IceTrackerFragment";

    protected String gameId;

    public static IceTrackerFragment newInstance(String gameId) {
        Bundle args = new Bundle();
        args.putString("ARG_GAME_ID", gameId);
        IceTrackerFragment fragment = new IceTrackerFragment();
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
        return 12;
    }

    @Override
    public void refresh() {
    }
}
