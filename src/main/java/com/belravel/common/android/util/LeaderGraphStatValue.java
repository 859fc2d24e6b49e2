package com.belravel.common.android.util;

import com.belravel.common.android.model.CardData;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One leaders category of a box score (points, rebounds ...): its title and the leading player of
 * each team (HomeTeam and AwayTeam elements) with his value, as the leaders cards compare them.
 */
public class LeaderGraphStatValue implements Serializable {
    public String title;
    public Leader homeLeader;
    public Leader awayLeader;

    public LeaderGraphStatValue(Node node) {
        title = node.getAttributeWithName("Title");
        if (title == null || title.isEmpty()) title = node.getAttributeWithName("Name");
        homeLeader = new Leader(node.getChildWithName("HomeTeam"));
        awayLeader = new Leader(node.getChildWithName("AwayTeam"));
    }

    /**
     * A team's leader in the category: who he is, his value and the stat line shown under his
     * name, and where a tap on him leads.
     */
    public static class Leader implements Serializable {
        public String id;
        public String abbrevName;
        public String statLineText;
        public float statValue;
        public String imageUrl;
        public CardData cardData;

        public Leader(Node node) {
            id = node.getAttributeWithName("Id");
            abbrevName = node.getAttributeWithName("AbbrevName");
            if (abbrevName == null || abbrevName.isEmpty()) abbrevName = node.getAttributeWithName("Name");
            statLineText = node.getAttributeWithName("StatLine");
            statValue = node.getFloatAttributeWithName("Value", 0f);
            imageUrl = node.getAttributeWithName("ImageURL");
            cardData = new CardData(node.getChildWithName("CardData"));
        }
    }
}
