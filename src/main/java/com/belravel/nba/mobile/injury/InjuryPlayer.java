package com.belravel.nba.mobile.injury;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * An injured player of a game's injury list (an Injury element): his name, team and position, the
 * injury and his status.
 */
public class InjuryPlayer implements Serializable {

    public final String name;
    public final String team;
    public final String position;
    public final String injury;
    public final String status;

    public InjuryPlayer(Node node) {
        name = text(node, "Name");
        team = text(node, "Team");
        position = text(node, "Position");
        injury = text(node, "Injury");
        status = text(node, "Status");
    }

    private static String text(Node node, String name) {
        String value = node.getAttributeWithName(name);
        if (value == null) value = node.getTextForChild(name);
        return value == null ? "" : value;
    }
}
