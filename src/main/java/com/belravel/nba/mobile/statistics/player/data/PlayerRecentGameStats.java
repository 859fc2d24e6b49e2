package com.belravel.nba.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One of a player's recent games: its date, the opponent and whether it was played at home.
 */
public class PlayerRecentGameStats implements Serializable {
    public final String date;
    public final String opponent;
    public final boolean is_home;

    public PlayerRecentGameStats(Node node) {
        date = node.getAttributeWithName("Date");
        opponent = node.getAttributeWithName("Opponent");
        is_home = node.getBooleanAttributeWithName("Home");
    }
}
