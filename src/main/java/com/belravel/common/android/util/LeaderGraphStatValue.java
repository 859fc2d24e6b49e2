package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One leaders category of a box score (points, rebounds ...): its name and the leading player of
 * each team with his value, as the leaders graph compares them.
 */
public class LeaderGraphStatValue implements Serializable {
    public String category;
    public String homePlayerName;
    public String homePlayerId;
    public float homeValue;
    public String awayPlayerName;
    public String awayPlayerId;
    public float awayValue;

    public LeaderGraphStatValue(Node node) {
        category = node.getAttributeWithName("Name");
        if (category.isEmpty()) category = node.getAttributeWithName("Title");
        Node home = node.getChildWithName("HomeTeam");
        Node away = node.getChildWithName("AwayTeam");
        homePlayerName = home.getAttributeWithName("Name");
        homePlayerId = home.getAttributeWithName("Id");
        homeValue = home.getFloatAttributeWithName("Value", 0f);
        awayPlayerName = away.getAttributeWithName("Name");
        awayPlayerId = away.getAttributeWithName("Id");
        awayValue = away.getFloatAttributeWithName("Value", 0f);
    }

    /** The home team's share of the two values, 0 to 1 (a half when both are 0). */
    public float getHomeShare() {
        float total = homeValue + awayValue;
        return total <= 0 ? 0.5f : homeValue / total;
    }
}
