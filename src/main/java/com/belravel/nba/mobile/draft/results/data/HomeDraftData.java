/*
 * Builds the draft data for the home screen from one XML node, and the object is itself the list
 * of Pick entries read from the node's Pick children. The constructor fills the public fields:
 * title, clock, state, seconds, timestamp, the running flags, the current and previous picks, the
 * team picks and the headline buttons. The nested HeadlineButton parses each Button child the same
 * way. Missing or badly formed values fall back to defaults, so callers must allow for zero
 * seconds, null picks and empty lists.
 */
package com.belravel.nba.mobile.draft.results.data;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class HomeDraftData extends ArrayList<Pick> implements Serializable{

	private static final long serialVersionUID = -5282710412668452885L;
	public String title;
	public String clock;
	public boolean draftRunning = false;
	public boolean clockRunning = false;
	public String state;
	public int seconds;
	public Date timestamp;
	public Pick currentPick;
	public Pick previousPick;
	public ArrayList<Pick> teamPicksList;
	public ArrayList<HeadlineButton> buttonsList;
	
	public HomeDraftData(Node node){
		// Sizes the backing list to the number of Pick children, so the adds below need no
		// regrowth.
		super(node.countChildrenWithName("Pick"));

		title = node.getTextForChild("Title");
		clock = node.getTextForChild("Clock");
		state = node.getTextForChild("State");
		try {
			// A missing or non-numeric Seconds value gives 0.
			seconds = Integer.parseInt(node.getTextForChild("Seconds"));
		} catch (NumberFormatException ex) {
			seconds = 0;
		}
		try{
			// An unparseable Timestamp is replaced by the time of parsing.
			timestamp = DateFormatter.parseIso8601(node.getTextForChild("Timestamp"));
		}catch(ParseException ex){
			timestamp = new Date();
		}
		clockRunning = node.getBooleanChildWithName("IsClockRunning");
		draftRunning = node.getBooleanChildWithName("IsDraftRunning");
		
		for (Node childNode : node.getChildrenWithName("Pick")){		
			super.add(new Pick(childNode));
		}
		
		// currentPick and previousPick stay null when their element is absent, so readers must
		// null-check.
		if(node.hasChildWithName("CurrentPick"))
			currentPick = new Pick(node.getChildWithName("CurrentPick"));
		else
			currentPick = null;
		
		if(node.hasChildWithName("PreviousPick"))
			previousPick = new Pick(node.getChildWithName("PreviousPick"));
		else
			previousPick = null;
		
		// teamPicksList is only created here, so it stays null when the node has no TeamPick
		// child.
		if (node.hasChildWithName("TeamPick")) {
			if(teamPicksList == null)
				teamPicksList = new ArrayList<Pick>();
			
			ArrayList<Node> picksArray = node.getChildrenWithName("TeamPick");
			for (Node p : picksArray){
				teamPicksList.add(new Pick(p));
			}	
		} 
		
		// buttonsList is always non-null and is empty when HeadlineButtons is absent.
		buttonsList = new ArrayList<HomeDraftData.HeadlineButton>();
		if(node.hasChildWithName("HeadlineButtons")){
			for(Node headlineButtonsNode : node.getChildWithName("HeadlineButtons").getChildrenWithName("Button")){
				buttonsList.add(new HomeDraftData.HeadlineButton(headlineButtonsNode));
			}
		}
	}
	
	public static class HeadlineButton{
		public enum Type{
			DEFAULT, RADIO, IMAGE;
			
			/**
			 * Matching ignores case, so "radio" gives RADIO, and any unknown text gives DEFAULT.
			 */
			public static Type fromString(String text) {
				if(text.equalsIgnoreCase("DEFAULT"))
					return DEFAULT;
				else if(text.equalsIgnoreCase("RADIO"))
					return RADIO;
				else if(text.equalsIgnoreCase("IMAGE"))
					return IMAGE;
				else
					return DEFAULT;
			}
		};
		
		public Type type;
		public String title;
		public String ImageURL;
		public YCUrl ycUrl;

		public HeadlineButton(Node headlineButtonNode){
			type = Type.fromString(headlineButtonNode.getTextForChild("Type"));
			title = headlineButtonNode.getTextForChild("Title");
			// A "URL" child wins over "Url"; if neither exists, ycUrl is null.
			ycUrl = headlineButtonNode.hasChildWithName("URL") ? new YCUrl(headlineButtonNode.getTextForChild("URL")) : headlineButtonNode.hasChildWithName("Url") ? new YCUrl(headlineButtonNode.getTextForChild("Url")) : null;
			ImageURL = headlineButtonNode.getTextForChild("ImageURL");
		}
	}
}
