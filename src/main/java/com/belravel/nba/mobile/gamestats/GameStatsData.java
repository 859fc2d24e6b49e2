package com.belravel.nba.mobile.gamestats;

import java.io.Serializable;

/**
 * Base of a game's stats (a box score and the like): the game's id, taken from the feed's Id.
 */
public abstract class GameStatsData implements Serializable {

    public final String id;
    /** The same id, under the name the game screens and cards read it by. */
    public final String gameId;

    protected GameStatsData(String id) {
        this.id = id == null ? "" : id;
        this.gameId = this.id;
    }
}
