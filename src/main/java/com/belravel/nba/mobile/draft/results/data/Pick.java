package com.belravel.nba.mobile.draft.results.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One pick of a draft feed: its round and overall number, the team that holds it and the player
 * taken with it (empty while the pick is not made yet).
 */
public class Pick implements Serializable {
    public final int round;
    public final int number;
    public final String teamId;
    public final String teamName;
    public final String teamLogoUrl;
    public final String playerName;
    public final String position;
    public final String school;
    public final String imageUrl;

    public Pick(Node node) {
        round = node.getIntChildWithName("Round", 0);
        number = node.getIntChildWithName("Number", 0);
        teamId = text(node, "TeamID");
        teamName = text(node, "TeamName");
        teamLogoUrl = text(node, "TeamLogoURL");
        playerName = text(node, "PlayerName");
        position = text(node, "Position");
        school = text(node, "School");
        imageUrl = text(node, "ImageURL");
    }

    public boolean isMade() {
        return !playerName.isEmpty();
    }

    private static String text(Node node, String name) {
        String value = node.getTextForChild(name);
        return value == null ? "" : value;
    }
}
