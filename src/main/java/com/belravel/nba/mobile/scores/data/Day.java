/*
 * Turns one day node into a list of games, one per Game child in document order, and keeps the
 * day's Name attribute; the list is pre-sized to that child count.
 */
package com.belravel.nba.mobile.scores.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class Day extends ArrayList<Game> {

    private static final long serialVersionUID = 4130267938084628565L;

    public Day(Node dayNode) {
        super(dayNode.countChildrenWithName(NODE_GAME));
        name = dayNode.getAttributeWithName(ATTR_NAME);

        ArrayList<Node> games = dayNode.getChildrenWithName(NODE_GAME);
        
        for (Node gameNode : games) {
        	super.add(new Game(gameNode));
        }
    }

    public String name;

    /**
     * Starts false and is not set anywhere in this class.
     */
    public boolean searchInBracket = false;

    private static final String NODE_GAME = "Game";
    private static final String ATTR_NAME = "Name";
}
