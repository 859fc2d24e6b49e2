/*
 * Turns a parsed XML node tree into plain public fields for a widget: an overall state, an update
 * period, a score bar, media data and, when present, game data. The outer constructor reads the
 * root's children and builds the nested objects from them. The inner classes are non-static, so
 * each one is created through a WidgetData instance, and each reads only the node it is handed.
 */
package com.belravel.nba.mobile.widget;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.home.data.ScoreBar;
import com.belravel.nba.rockets.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WidgetData {
	
    private static final String NODE_GAME = "Game";
    private static final String NODE_MEDIA = "Media";
    private static final String NODE_STATE = "State";
    private static final String NODE_UPDATE = "Update";

    /**
     * Shared formatter for the game date. WidgetGameData formats with it and then uppercases, so a
     * date prints like "TUE, MAR 5".
     */
    public static final SimpleDateFormat DATE_FORMATTER_DOW_SHORTEST = new SimpleDateFormat("EEE',' MMM d");

	public State state;
	public ScoreBar scoreData;
	public long updatePeriod;
	public WidgetMediaData mediaData;
	public WidgetGameData gameData;
	
	public enum State {
		GAME,
		OFFSEASON,
		PREVIEW,
        FINAL;

        /**
         * Only the exact codes O, P and F map to OFFSEASON, PREVIEW and FINAL. Any other text
         * falls through to GAME.
         */
        public static State fromString(String state_str) {
            if (state_str.equals("O"))
                return State.OFFSEASON;
            if (state_str.equals("P"))
                return State.PREVIEW;
            if (state_str.equals("F"))
            	return State.FINAL;

            return State.GAME;
        }
	}
	
	public WidgetData(final Node rootNode) {
		 state = State.fromString(rootNode.getTextForChild(NODE_STATE));
		 updatePeriod = rootNode.getLongChildWithName(NODE_UPDATE, 0L);
		 scoreData = new ScoreBar(rootNode.getChildWithName("ScoreBar"));
		 // Media data is first built from the Items child. The Media child, when present, replaces
		 // it, so Media takes precedence over Items.
		 mediaData = new WidgetMediaData(rootNode.getChildWithName("Items"));

		 if (rootNode.hasChildWithName(NODE_MEDIA))
			 mediaData = new WidgetMediaData(rootNode.getChildWithName(NODE_MEDIA));
		 
		 // Without a Game child, gameData stays null, so readers must check it before use.
		 if (rootNode.hasChildWithName(NODE_GAME))
			 gameData = new WidgetGameData(rootNode.getChildWithName(NODE_GAME));
	}
	
	public class WidgetMediaData {
		
		private static final String NODE_TEAM = "Team";
		private static final String NODE_DESC = "Description";
		private static final String NODE_HEAD = "Headline";
		
		public String team;
		public String description;
		public String headline;
		public String triCode;
		public ArrayList<Headline> headlines;
		
		public WidgetMediaData(final Node mediaNode) {
			team = mediaNode.getTextForChild(NODE_TEAM);
			description = mediaNode.getTextForChild(NODE_DESC);
			headline = mediaNode.getTextForChild(NODE_HEAD);
			triCode = mediaNode.getTextForChild("Tricode");
			headlines = new ArrayList<Headline>();
			// One Headline is added per Item child, in the order the node returns them.
			for (Node headlineNode : mediaNode.getChildrenWithName("Item"))
				headlines.add(new Headline(headlineNode));
		}
	}
	
	public class WidgetGameData {
		
		private static final String ATTR_STATE1 = "State1";
		private static final String ATTR_STATE2 = "State2";
		private static final String NODE_HOME = "HomeTeam";
		private static final String NODE_AWAY = "AwayTeam";
		
		public String date;
		public String time;
		/**
		 * Starts empty, so a game that is not TBA keeps an empty string rather than null.
		 */
		public String tBAText = "";
		public Boolean isTBA;
		
		public String state1;
		public String state2;
		public String record;
		
		public Team homeTeam;
		public Team awayTeam;
		
		public class Team {
			
			private static final String ATTR_TRI = "TriCode";
			private static final String ATTR_SCORE = "Score";
			private static final String ATTR_STAT = "Stat";
			private static final String ATTR_RECORD = "Record";
			
			public String triCode;
			public String score;
			public String stat;
			public String record;

			public Team(Node node) {
				triCode = node.getAttributeWithName(ATTR_TRI);
				score = node.getAttributeWithName(ATTR_SCORE);
				stat = node.getAttributeWithName(ATTR_STAT);
				record = node.getAttributeWithName(ATTR_RECORD);
			}
		}
		
		public WidgetGameData(Node mediaNode) {
			state1 = mediaNode.getAttributeWithName(ATTR_STATE1);
			state2 = mediaNode.getAttributeWithName(ATTR_STATE2);
			
			homeTeam = new Team(mediaNode.getChildWithName(NODE_HOME));
			awayTeam = new Team(mediaNode.getChildWithName(NODE_AWAY));
			
			isTBA = mediaNode.getBooleanChildWithName("IsTBA");
	    	// The TBA text is read only when the IsTBA child is true; otherwise tBAText keeps its
	    	// empty default.
	    	if (isTBA) {
	    		tBAText = mediaNode.getTextForChild("TBAText");
	    		// A blank TBAText child falls back to the app's TBA string resource.
	    		if (tBAText.equalsIgnoreCase(""))
	    			tBAText = BaseApplication.getInstance().getResources().getString(R.string.tba);
	    	}
			
	    	final String timestamp = mediaNode.getTextForChild("Timestamp");
	    	// The Timestamp is parsed as ISO 8601, then split into an uppercased time and a date
	    	// formatted with DATE_FORMATTER_DOW_SHORTEST. Both are uppercased using the default
	    	// locale.
	    	try {
	    		final Date d = DateFormatter.parseIso8601(timestamp);
	    		time = DateFormatter.formatTime(d, false).toUpperCase(Locale.getDefault());
                date = DATE_FORMATTER_DOW_SHORTEST.format(d).toUpperCase(Locale.getDefault());
                DLog.v("Widget game date: " + date + " , time: " + time);
	    	} catch (ParseException e) {
	    		DLog.e("Error parsing widget game data from timestamp: " + timestamp, e);
	    		// On a ParseException the error is logged and both date and time are set to empty
	    		// strings rather than left null.
	    		date = time = "";
	    	}
		}
	}
	
	public class Headline {
		public String id;
		public String headline;
		public String triCode;
		public String description;
		
		/**
		 * Id and Headline come from attributes of the Item node, while Tricode and Description
		 * come from the text of its child elements.
		 */
		public Headline(final Node tag) {
			id = tag.getAttributeWithName("Id");
			headline = tag.getAttributeWithName("Headline");
			triCode = tag.getTextForChild("Tricode");
			description = tag.getTextForChild("Description");
		}
	}
}
