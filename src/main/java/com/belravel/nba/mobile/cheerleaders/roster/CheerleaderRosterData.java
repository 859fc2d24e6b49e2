package com.belravel.nba.mobile.cheerleaders.roster;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cheerleader roster feed: one Cheerleader per member, in feed order (Cheerleader elements,
 * directly or under a Roster element), each with her name, photo and the link of her page.
 */
public class CheerleaderRosterData extends ArrayList<CheerleaderRosterData.Cheerleader> {

    public static class Cheerleader implements Serializable {
        public final String id;
        public final String name;
        public final String imageUrl;
        public final String ycUrl;

        public Cheerleader(Node node) {
            id = node.getAttributeWithName("Id");
            name = node.getTextForChild("Name");
            imageUrl = node.getTextForChild("ImageUrl");
            ycUrl = node.getTextForChild("YCUrl");
        }
    }

    /** A roster handed over by the screen that opened this one. */
    public CheerleaderRosterData(List<?> members) {
        if (members == null) return;
        for (Object member : members) {
            if (member instanceof Cheerleader) add((Cheerleader) member);
        }
    }

    public CheerleaderRosterData(Node root) {
        if (root == null) return;
        Node parent = root.hasChildWithName("Roster") ? root.getChildWithName("Roster") : root;
        for (Node node : parent.getChildrenWithName("Cheerleader")) {
            add(new Cheerleader(node));
        }
    }
}
