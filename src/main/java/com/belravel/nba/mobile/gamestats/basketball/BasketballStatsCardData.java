/*
 * Three loaders, one per feed, are made in initLoaders and started by dispatchLoaders. Each
 * callback stores its data, sets its flag and checks whether all three are in, so the listener is
 * called only by the last feed to arrive, whatever the order. refresh clears the flags and reruns
 * the same loaders, so load must run before refresh.
 */
package com.belravel.nba.mobile.gamestats.basketball;

import android.app.Application;

import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData;
import com.belravel.nba.rockets.R;

/**
 * A basketball game's card stats: its box score, its game flow and its shot tracker, each from
 * its own feed. The listener is told once all three are in.
 */
public class BasketballStatsCardData extends GameStatsCardData {
    private static final int LOADING_TYPE_BOX = 1;
    private static final int LOADING_TYPE_FLOW = 2;
    private static final int LOADING_TYPE_TRACKER = 3;

    public GameFlowData gameFlowData;
    public ShotTrackerData shotTrackerData;

    private boolean boxLoaded, flowLoaded, trackerLoaded;
    private DataSupportLoader boxScoreLoader, gameFlowLoader, shotTrackerLoader;

    public BasketballStatsCardData(String id, Application app, GameStatsCache.GameStatsListener listener) {
        super(id, app, listener, "NBA");
    }

    /**
     * The type number separates the three feeds. Each loader asks for this game's id at the given
     * path, with the league set to NBA.
     */
    private DataSupportLoader loader(int type, final int path) {
        DataSupportLoader loader = new DataSupportLoader(type, application) {
            @Override
            protected String getLoadingId() { return BasketballStatsCardData.this.id; }
            @Override
            protected int getLoadingPath() { return path; }
        };
        loader.setLeagueParam(leagueParam);
        return loader;
    }

    @Override
    protected void initLoaders() {
        boxScoreLoader = loader(LOADING_TYPE_BOX, R.string.LOADING_PATH_GAMESTATS_BOXSCORE);
        gameFlowLoader = loader(LOADING_TYPE_FLOW, R.string.LOADING_PATH_GAMESTATS_FLOW);
        shotTrackerLoader = loader(LOADING_TYPE_TRACKER, R.string.LOADING_PATH_GAMESTATS_TRACKER);
    }

    @Override
    protected void dispatchLoaders() {
        boxScoreLoader.dispatchLoad(new Loaded() {
            @Override
            public void loadCallback(Node results) {
                // The box score is built with this game's id as well as the feed's node.
                boxScoreData = new BoxScoreData(results, id);
                boxLoaded = true;
                tellWhenAllLoaded();
            }
        }, false);
        gameFlowLoader.dispatchLoad(new Loaded() {
            @Override
            public void loadCallback(Node results) {
                gameFlowData = new GameFlowData(results);
                flowLoaded = true;
                tellWhenAllLoaded();
            }
        }, false);
        shotTrackerLoader.dispatchLoad(new Loaded() {
            @Override
            public void loadCallback(Node results) {
                shotTrackerData = new ShotTrackerData(results);
                trackerLoaded = true;
                tellWhenAllLoaded();
            }
        }, false);
    }

    /**
     * This is synchronized on this object, like allLoaded and the flag reset in refresh.
     */
    private synchronized void tellWhenAllLoaded() {
        if (allLoaded()) listener.onGameStatsLoaded(id, this);
    }

    @Override
    public synchronized boolean allLoaded() {
        return boxLoaded && flowLoaded && trackerLoaded;
    }

    @Override
    public void refresh() {
        // cleared first so allLoaded reports false until the new loads return
        synchronized (this) {
            boxLoaded = flowLoaded = trackerLoaded = false;
        }
        // The loaders reused here are the ones initLoaders made; before load they are null.
        dispatchLoaders();
    }

    /**
     * Only loadCallback carries results; the JSON and populate callbacks are left empty.
     */
    private abstract static class Loaded implements DataSupportLoader.LoadFunctionWrapper {
        @Override
        public void loadJSONCallback(String json) { }

        @Override
        public void populateCallback() { }
    }
}
