package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A game screen tab whose content is not written yet, for the game given as "ARG_GAME_ID": it
 * opens for its game and shows an empty page.
 */
public abstract class EmptyGameTabFragment extends GameStatsTabFragment {
    protected String gameId;

    protected static <T extends EmptyGameTabFragment> T withGame(T fragment, String gameId) {
        Bundle args = new Bundle();
        args.putString("ARG_GAME_ID", gameId);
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
    public void refresh() {
    }
}
