package com.belravel.nba.mobile.gamestats;

import android.app.Application;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

/**
 * The stats of one game that the game cards show, loaded from the game's feeds for one sport.
 * Each sport's subclass makes its loaders in initLoaders and starts them in dispatchLoaders; when
 * all its feeds are in (allLoaded) it tells the listener.
 */
public abstract class GameStatsCardData {

    /** The game's id. */
    public final String id;
    protected final Application application;
    protected final GameStatsCache.GameStatsListener listener;
    /** The league the feeds are asked for. */
    protected final String leagueParam;

    /** The game's box score, once loaded. */
    public BoxScoreData boxScoreData;

    protected GameStatsCardData(String id, Application application, GameStatsCache.GameStatsListener listener, String leagueParam) {
        this.id = id;
        this.application = application;
        this.listener = listener;
        this.leagueParam = leagueParam;
    }

    protected abstract void initLoaders();

    protected abstract void dispatchLoaders();

    public abstract boolean allLoaded();

    /** Loads the game's feeds again. */
    public abstract void refresh();

    /** Makes the loaders and starts the first load. */
    public void load() {
        initLoaders();
        dispatchLoaders();
    }
}
