package com.belravel.nba.mobile.gamestats.drive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belravel.nba.mobile.gamestats.fragment.GameStatsTabFragment;

/**
 * The drives tab of a game's screen, for the game given as "ARG_GAME_ID". Thin: it opens the tab
 * for its game; the tab's content is not written yet.
 */
public class DriveFragment extends GameStatsTabFragment {
    public static final String TAG = "DriveFragment";

    protected String gameId;

    public static DriveFragment newInstance(String gameId) {
        Bundle args = new Bundle();
        args.putString("ARG_GAME_ID", gameId);
        DriveFragment fragment = new DriveFragment();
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
        return 8;
    }

    @Override
    public void refresh() {
    }
}
