package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One column of a game's line score (a Period element): its name and both teams' points.
 */
public class BoxScoreBoxPeriod implements Serializable {

    /**
     * The columns of the line score: four periods, overtime and the total.
     */
    public enum Column { ONE, TWO, THREE, FOUR, OT, TOTAL }

    public final String name;
    public final String home;
    public final String away;

    public BoxScoreBoxPeriod(Node node) {
        name = text(node.getAttributeWithName("Name"));
        home = text(node.getAttributeWithName("Home"));
        away = text(node.getAttributeWithName("Away"));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
