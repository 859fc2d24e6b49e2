/*
 * Builds the scores feed from its root node: a list of days, one per Day child in document order,
 * plus the week label, the previous, current and next week values, and the default game id.
 */
package com.belravel.nba.mobile.scores.data;

import android.text.TextUtils;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class ScoresData extends ArrayList<Day> implements Serializable {

	private static final long serialVersionUID = 2526710597050652177L;

	public ScoresData(Node node) {
		super(node.countChildrenWithName(NODE_DAY));

        week = node.getTextForChild(NODE_WEEK);
        weeks = new WeekData(node.getChildWithName("Weeks"));
        defaultGameId = node.getTextForChild("DefaultGameId");
        // unavailable is set only when an Unavailable child exists and its text is non-empty;
        // otherwise it stays null, which is also what getUnavailable then returns.
        if(node.hasChildWithName("Unavailable")){
	        String unavailableMessage=node.getTextForChild("Unavailable");
	        if(!TextUtils.isEmpty(unavailableMessage)){
		        unavailable=unavailableMessage;
	        }
        }


        ArrayList<Node> dayNodes = node.getChildrenWithName(NODE_DAY);

        for (Node day:dayNodes)
        	super.add(new Day(day));

	}

    public String defaultGameId;
    public String week;
	public WeekData weeks;
	public String unavailable;

	private static final String NODE_DAY = "Day";
    /**
     * Plain holder for the Previous, Current and Next texts of the Weeks node.
     */
    public static class WeekData implements Serializable {
        public WeekData(Node node){
            previous=node.getTextForChild("Previous");
            current=node.getTextForChild("Current");
            next=node.getTextForChild("Next");
        }
        public String previous;
        public String current;
        public String next;
    }

	private static final String NODE_WEEK = "Week";
	public String getUnavailable() {
		return unavailable;
	}
}
