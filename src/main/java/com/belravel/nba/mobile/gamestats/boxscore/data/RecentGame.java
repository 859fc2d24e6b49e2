package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A recent game of the two teams: its date, the opponent and the result.
 */
public class RecentGame implements Serializable {

    public final String date;
    public final String opponent;
    public final String result;

    public RecentGame(Node node) {
        date = node.getAttributeWithName("Date");
        opponent = node.getAttributeWithName("Opponent");
        result = node.getAttributeWithName("Result");
    }
}
