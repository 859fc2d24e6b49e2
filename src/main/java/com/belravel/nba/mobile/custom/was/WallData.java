package com.belravel.nba.mobile.custom.was;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.player.data.PlayerRecentGameStats;

import java.util.ArrayList;

/**
 * The Great Wall of Assists feed: the season's assist totals (away, home, all), the current or
 * last game (opponent, clock, its assists and state) and the season's games.
 *
 * <Wall State="CURRENT|FINAL|PREVIEW"><Totals Away=".." Home=".." Total=".."/>
 * <Game Opponent=".." Minutes=".." Assists=".." Info=".."/><Season><Game Date=".." Opponent=".."
 * Home="true|false"/>..</Season></Wall>
 */
public class WallData {

    public enum GameState {
        CURRENT, FINAL, PREVIEW;

        /** Any state the feed does not name is a preview. */
        static GameState fromString(String state) {
            if ("CURRENT".equalsIgnoreCase(state)) return CURRENT;
            if ("FINAL".equalsIgnoreCase(state)) return FINAL;
            return PREVIEW;
        }
    }

    /** The season's games, most recent first as the feed lists them. */
    public static class GameStats {
        public final ArrayList<PlayerRecentGameStats> games = new ArrayList<>();
    }

    public final GameState state;
    public final String away;
    public final String home;
    public final String total;
    public final String game_opponent;
    public final String game_minutes;
    public final String game_assists;
    public final int game_assists_int;
    public final String game_info;
    public final GameStats gameStats = new GameStats();

    public WallData(Node root) {
        state = GameState.fromString(root.getAttributeWithName("State"));
        Node totals = root.getChildWithName("Totals");
        away = totals.getAttributeWithName("Away");
        home = totals.getAttributeWithName("Home");
        total = totals.getAttributeWithName("Total");
        Node game = root.getChildWithName("Game");
        game_opponent = game.getAttributeWithName("Opponent");
        game_minutes = game.getAttributeWithName("Minutes");
        game_assists = game.getAttributeWithName("Assists");
        game_assists_int = game.getIntAttributeWithName("Assists", 0);
        game_info = game.getAttributeWithName("Info");
        for (Node seasonGame : root.getChildWithName("Season").getChildrenWithName("Game")) {
            gameStats.games.add(new PlayerRecentGameStats(seasonGame));
        }
    }
}
