package com.belravel.nba.mobile.gamestats;

import java.io.Serializable;

/**
 * Base of a game's stats (a box score and the like): the game's id, taken from the feed's Id.
 */
public abstract class GameStatsData implements Serializable {

    public final String id;

    protected GameStatsData(String id) {
        this.id = id == null ? "" : id;
    }
}
