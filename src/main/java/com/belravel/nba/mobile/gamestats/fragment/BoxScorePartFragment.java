package com.belravel.nba.mobile.gamestats.fragment;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.rockets.R;

/**
 * A part of a game's screen drawn from the game's box score: the feed is read into BoxScoreData,
 * show draws it, and then the parent hears, under the tag the part was added with, that it has
 * loaded.
 */
public abstract class BoxScorePartFragment extends GameLoadingFragment<BoxScoreData> {

    protected BoxScorePartFragment(int loaderType) {
        super(loaderType);
    }

    /** Draws the box score; data is null when the feed gave none. */
    protected abstract void show(BoxScoreData data);

    @Override
    protected void loadWithNode(int type, Node node) {
        if (type == loaderType) setData(new BoxScoreData(node));
    }

    @Override
    protected void populate(int type) {
        super.populate(type);
        if (type != loaderType) return;
        show(getData());
        notifyLoadingComplete(getTag());
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
    }
}
