package com.belravel.nba.mobile.gamestats;

import android.app.Application;

import com.belravel.nba.mobile.gamestats.basketball.BasketballStatsCardData;
import com.belravel.nba.mobile.gamestats.hockey.HockeyStatsCardData;
import com.belravel.nba.mobile.gamestats.soccer.SoccerStatsCardData;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the loaded stats of each game, so the cards of one game share one load: a card registers
 * for the game's id and is called back once the stats are in (at once when they already are).
 */
public class GameStatsCache {

    public interface GameStatsListener {
        void onGameStatsLoaded(String id, GameStatsCardData data);
    }

    private final Application application;
    private final HashMap<String, GameStatsCardData> games = new HashMap<>();
    private final HashMap<String, List<GameStatsListener>> listeners = new HashMap<>();

    public GameStatsCache(Application application) {
        this.application = application;
    }

    public void registerForGameStatsCallback(String id, GameStatsListener listener) {
        GameStatsCardData data;
        synchronized (this) {
            data = games.get(id);
            if (data == null || !data.allLoaded()) {
                List<GameStatsListener> waiting = listeners.get(id);
                if (waiting == null) listeners.put(id, waiting = new ArrayList<>());
                waiting.add(listener);
                if (data == null) {
                    data = createCardData(id);
                    if (data == null) return;
                    games.put(id, data);
                    data.load();
                }
                return;
            }
        }
        listener.onGameStatsLoaded(id, data);
    }

    /** The stats of the app's sport for the game; null for a sport without a game stats card. */
    protected GameStatsCardData createCardData(String id) {
        if (Config.isMLSApp() || Config.isFAApp())
            return new SoccerStatsCardData(id, application, loaded);
        if (Config.isNHLApp() || Config.isAHLApp())
            return new HockeyStatsCardData(id, application, loaded, Config.isAHLApp() ? "AHL" : null);
        if (Config.isNBAApp())
            return new BasketballStatsCardData(id, application, loaded);
        return null;
    }

    /** Hands a game's loaded stats to the cards waiting for it. */
    private final GameStatsListener loaded = new GameStatsListener() {
        @Override
        public void onGameStatsLoaded(String id, GameStatsCardData data) {
            List<GameStatsListener> waiting;
            synchronized (GameStatsCache.this) {
                waiting = listeners.remove(id);
            }
            if (waiting == null) return;
            for (GameStatsListener listener : waiting)
                listener.onGameStatsLoaded(id, data);
        }
    };
}
