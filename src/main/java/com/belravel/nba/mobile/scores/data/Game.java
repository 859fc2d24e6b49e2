/*
 * Builds one game's record from a Game node, reading basketball-style fields (home and away teams,
 * period, clock) and tennis-style fields (Team1 and Team2 with players, set score, doubles flag)
 * side by side. The constructor parses the timestamp once into a Date, a calendar and several
 * display strings. It then lets the FA configuration and the TBA flag override those strings, and
 * derives the schedule header from the parsed date when none is given. It also gathers events, two
 * button lists, ticket, betting and broadcaster data. After construction, searchFilter matches a
 * query against the tennis players' names.
 */
package com.belravel.nba.mobile.scores.data;

import android.text.TextUtils;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.model.CardData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.data.Betting;
import com.belravel.nba.mobile.data.TennisScore;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData.HeadlineButton;
import com.belravel.nba.mobile.gamestats.boxscore.data.BroadcastLogosModel;
import com.belravel.nba.mobile.home.data.GameEvent;
import com.belravel.nba.mobile.schedule.data.Broadcaster;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.rockets.R;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class Game implements Serializable, CardData.CardDataProvider {

    public static enum GameState {
        PREVIEW, CURRENT,  FINAL;

        /**
         * Maps the one-letter code case-sensitively: "P" gives PREVIEW, "F" gives FINAL, and any
         * other text, including "p" or an empty string, gives CURRENT.
         */
        public static GameState fromString(String state) {
            if (state.equals("P"))
                return PREVIEW;
            else if (state.equals("F"))
                return FINAL;
            return CURRENT;
        }
    }

	private static final long serialVersionUID = -1645593220660644186L;

	public Game(Node root) {
		game_id = root.getAttributeWithName(ATTR_ID);

		line1 = root.getTextForChild(NODE_LINE1);
		line2 = root.getTextForChild(NODE_LINE2);
		isExpanded = false;
        // state is derived from the State child, while state_string and gameState both hold the
        // raw GameState text.
        state = GameState.fromString(root.getTextForChild("State"));
        state_string = root.getTextForChild("GameState");

        network = root.getTextForChild("Network");

		// Prefers Timestamp and falls back to NotBeforeTimestamp only when the first is empty;
		// whichever is chosen is the text parsed further down.
		timestamp = root.getTextForChild("Timestamp");
		if(timestamp.isEmpty()) {
			timestamp = root.getTextForChild(NOT_BEFORE_TIMESTAMP);
		}
		timestampText = root.getTextForChild(NOT_BEFORE_TIMESTAMP_TEXT);
		// matchDate is assigned only when a MatchDate child exists, so otherwise it stays null.
		if(root.hasChildWithName(MATCH_DATE)){
			matchDate = root.getTextForChild(MATCH_DATE);
		}
		matchTime = root.getTextForChild(MATCH_TIME);
		isDoubles = root.getBooleanChildWithName(IS_DOUBLES);

		score = new TennisScore(root.getChildWithName(SCORE));

        filterData = false;

        gameState = root.getTextForChild("GameState");
        period = root.getTextForChild("Period");
        clock = root.getTextForChild("Clock");
        round = root.getTextForChild("Round");
        venue = root.getTextForChild("Venue");
        venueCity = root.getTextForChild("VenueCity");
        tv = root.getTextForChild("TV");
        isTBA = root.getBooleanChildWithName("IsTBA");
        isTBATime = root.getBooleanChildWithName("IsTBATime");
        penaltyText = root.getTextForChild("PenaltyResultLong");
		isHome = root.getBooleanChildWithName("Home");
		result = root.getTextForChild("Result");

		// tBAText is read only for TBA games; for other games it keeps its empty-string
		// initializer. An empty TBAText falls back to the app's tba string resource.
		if (isTBA) {
			tBAText = root.getTextForChild("TBAText");
			if (tBAText.equalsIgnoreCase("")) {
				tBAText = BaseApplication.getInstance().getResources().getString(R.string.tba);
			}
		}

		gameEvents = new ArrayList<GameEvent>();

        Node gameEvent = root.getChildWithName("GameEvents");
        ArrayList<Node> gameEventNodeList = gameEvent.getChildrenWithName("GameEvent");
        for (Node gameEventNode : gameEventNodeList) {
            gameEvents.add(new GameEvent(gameEventNode));
        }
        // The BroadcasterUrls node is read here into a Broadcaster and read again at the end of
        // the constructor into the URL and logo lists.
        broadcaster = new Broadcaster(root.getChildWithName("BroadcasterUrls"));

        if(root.hasChildWithName("Betting"))
            betting = new Betting(root.getChildWithName("Betting"));

        cardData = new CardData(root.getChildWithName("CardData"));

		disableMatchcentre = root.getBooleanChildWithName("DisableMatchcentre");

		//Competition
		competitionName = root.getChildWithName("Competition").getAttributeWithName("Name");
		competitionLogoUrl = root.getChildWithName("Competition").getTextForChild("LogoUrl");
		competitionLogoDarkUrl = root.getChildWithName("Competition").getTextForChild("LogoUrlDark");

		//Sponsor
		sponsorLabel = root.getChildWithName("Sponsor").getTextForChild("Label");
		sponsorImageUrl = root.getChildWithName("Sponsor").getTextForChild("ImageUrl");

		//Round Name
		roundName = root.getTextForChild("RoundName");
		// RoundName wins when present; an empty or missing one falls back to Round, so in that
		// case roundName equals round.
		if(TextUtils.isEmpty(roundName))
			roundName = round;

		// One parse feeds d, timestamp_cal and the three display strings. On a ParseException only
		// the time and date strings are reset to empty; d, timestamp_cal and
		// date_formatted_no_year keep their field default of null.
		try {
			d = DateFormatter.parseIso8601(timestamp);
			timestamp_cal = new GregorianCalendar();
			timestamp_cal.setTime(d);
			time_formatted = DateFormatter.formatTime(d, false);
			date_formatted = DateFormatter.formatNumericDate(d);
			date_formatted_no_year = DateFormatter.formatDate(d, DateFormatter.DATE_FORMATTER_NO_YEAR);

			// In the FA configuration the default date and time strings are replaced with the FA
			// formats; date_formatted_no_year keeps its default format.
			if(Config.isFAApp()){
				date_formatted = DateFormatter.formatDate(d, DateFormatter.DATE_FORMATTER_DOW_NO_TIME_WITH_YEAR_FA);
				time_formatted = DateFormatter.formatDate(d, DateFormatter.TIME_FORMATTER_FA);
			}

		} catch (ParseException e) {
			time_formatted = "";
			date_formatted = "";
		}

        // Runs after parsing, so for a TBA game the TBA text replaces even a successfully
        // formatted time, and the date is blanked. Example: isTBA true with an empty TBAText gives
        // time_formatted equal to the tba resource string and date_formatted equal to "".
        if (isTBA) 
        {
            time_formatted = tBAText;
            date_formatted = "";
        }

		// All four teams are built from every game node. HomeTeam and AwayTeam use the
		// single-argument Team constructor, and Team1 and Team2 use the doubles-aware one that
		// also reads players.
		home_team = new Team(root.getChildWithName(NODE_HOME));
		away_team = new Team(root.getChildWithName(NODE_AWAY));

		teamOne = new Team(root.getChildWithName(TEAM_ONE), isDoubles);
		teamTwo = new Team(root.getChildWithName(TEAM_TWO), isDoubles);


        scheduleHeader = root.getTextForChild("ScheduleHeader");
        try {
            // An explicit ScheduleHeader is kept. Otherwise the header is formatted from d as a
            // short month without the year, and any exception while formatting leaves an empty
            // header.
            if (TextUtils.isEmpty(scheduleHeader))
                scheduleHeader = DateFormatter.formatDate(d, DateFormatter.DATE_FORMATTER_MONTH_SHORT_NO_YEAR);
        }catch (Exception e){
            scheduleHeader = "";
        }



		quarterShortHand = root.getTextForChild("QuarterShortHand");


        //Creating Game Buttons
        gameButtons = new ArrayList<HeadlineButton>();
        Node buttons = root.getChildWithName("GameButtons");
        // A Button entry whose title and image URL are both empty is skipped, so gameButtons can
        // hold fewer entries than there are Button children.
        if (buttons != null && buttons.hasChildWithName("Button")) {
            for (Node buttonsNode : buttons.getChildrenWithName("Button")) {
                // avoid adding empty button
                HeadlineButton button = new HeadlineButton(buttonsNode);
                if (button.title.isEmpty() && button.ImageURL.isEmpty())
                    continue;

                gameButtons.add(button);
            }        
            DLog.v("Added " + gameButtons.size()+" game buttons");
        }


        //Inflating Buttons
        this.buttons = new ArrayList<HeadlineButton>();
        // Unlike gameButtons, every Button child here is kept without the empty check. hasButtons
        // becomes true only when the Buttons node has at least one Button child, and otherwise
        // keeps its default false.
        Node buttonNode = root.getChildWithName("Buttons");
        if (buttonNode != null && buttonNode.hasChildWithName("Button")) {

            for (Node node : buttonNode.getChildrenWithName("Button"))
                this.buttons.add(new HeadlineButton(node));

            DLog.v("Added " + this.buttons.size()+" buttons");
            hasButtons=true;
        }


        //Add pregame countdown
        showPregameCounter = root.getBooleanChildWithName("ShowPregameCountdown");

        // Inflating Tickets
        Node ticketsNode = root.getChildWithName("Tickets");
        hasTickets = ticketsNode.getBooleanAttributeWithName("HasLink");
        ticketsLabel = ticketsNode.getAttributeWithName("Label");
        ticketsUrl = ticketsNode.getTextForChild("Link");

        // These betting strings come straight from the Betting node's attributes, separately from
        // the Betting object built above.
        Node bettingNode = root.getChildWithName("Betting");
        bettingUrl = bettingNode.getAttributeWithName("Url");
        bettingAndUrl = bettingNode.getAttributeWithName("AndUrl");
        bettingHomeOdds = bettingNode.getAttributeWithName("Home");
        bettingAwayOdds = bettingNode.getAttributeWithName("Away");
        bettingHomeValue = bettingNode.getAttributeWithName("HomeValue");
        bettingAwayValue = bettingNode.getAttributeWithName("AwayValue");
        bettingImageUrl = bettingNode.getAttributeWithName("ImageUrl");

		broadcasterLogos = new ArrayList<BroadcastLogosModel>();
		broadcasterUrls = new ArrayList<String>();

		Node involvedTeamNode = root.getChildWithName("BroadcasterUrls");
		ArrayList<Node> teamChildren = involvedTeamNode.getChildrenWithName("Url");

		// Each Url child adds one entry to both lists at the same index. Its text goes into
		// broadcasterUrls, and the same text with its ImageUrlDark and ClickthroughUrl attributes
		// goes into a BroadcastLogosModel, so the two lists leave the constructor with equal
		// length.
		for (Node teamNode : teamChildren)
		{
			broadcasterUrls.add(teamNode.text);
			BroadcastLogosModel model;
			model = new BroadcastLogosModel(teamNode.text,teamNode.getAttributeWithName("ImageUrlDark"),teamNode.getAttributeWithName("ClickthroughUrl"));
			broadcasterLogos.add(model);
		}




    }

	private static final String NOT_BEFORE_TIMESTAMP = "NotBeforeTimestamp";
	private static final String NOT_BEFORE_TIMESTAMP_TEXT = "NotBeforeText";
    private static final String NODE_LINE1 = "Line1";
    private static final String NODE_LINE2 = "Line2";
    private static final String NODE_HOME = "HomeTeam";
    private static final String NODE_AWAY = "AwayTeam";
    private static final String TEAM_ONE = "Team1";
    private static final String TEAM_TWO = "Team2";
    private static final String IS_DOUBLES = "IsDoubles";
    private static final String MATCH_TIME = "MatchElapsedTime";
    private static final String MATCH_DATE = "MatchDate";
    private static final String SCORE = "Score";
    private static final String ATTR_ID = "Id";

	public String game_id;

	public String line1;
	public String line2;

	public String gameState;
	public String period;
	public String clock;
	public String round;
	public String date_formatted;
	public String date_formatted_no_year;
	public String time_formatted;
    /**
     * Parsed timestamp; stays null when parsing throws.
     */
    public Date d;
	public String roundName;
	public String competitionName;
	public String competitionLogoUrl;
	public String competitionLogoDarkUrl;
	public String sponsorLabel;
	public String sponsorImageUrl;
	public String venue;
	public String tv;
	public String result;
	public boolean isTBA;
	public String tBAText = "";
	public boolean isTBATime;
	public String penaltyText = "";
    public String venueCity;

    public boolean isExpanded;

    public GameState state;
    public String state_string;

    public String network;

	public String timestamp;
	public String timestampText;
	public String matchDate;
	public String matchTime;
	public boolean isDoubles;

	public boolean isHome;
    public GregorianCalendar timestamp_cal;
	public Team home_team;
	public Team away_team;

	public Team teamOne;
	public Team teamTwo;

    public Betting betting;

	public TennisScore score;

    public boolean filterData;

	public ArrayList<GameEvent> gameEvents;



    public String dayHeading;
    public Broadcaster broadcaster;

	private CardData cardData;

	public boolean disableMatchcentre;

    public String scheduleHeader;

    public String quarterShortHand;

    public ArrayList<HeadlineButton> gameButtons;

    public ArrayList<HeadlineButton> buttons;



	private boolean hasButtons;

    public boolean showPregameCounter;

    private boolean hasTickets;
    private String ticketsLabel;
    private String ticketsUrl;

    public String bettingUrl;
    public String bettingHomeOdds;
    public String bettingAwayOdds;
	public String bettingHomeValue;
	public String bettingAwayValue;
    public String bettingImageUrl;
    public String bettingAndUrl;
    public boolean isDefault;

	public ArrayList<BroadcastLogosModel> broadcasterLogos;

	public ArrayList<String> broadcasterUrls;


	@Override
	public CardData getCardData() {
		return cardData;
	}



	/**
	 * UI expansion flag; the constructor starts it false and setExpanded is the only method here
	 * that changes it.
	 */
	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean expanded) {
		this.isExpanded = expanded;
	}


	public boolean hasButtons() {
		return hasButtons;
	}

    /**
     * Returns true when the trimmed, lower-cased query is a substring of any player's lower-cased
     * full name. Second players are checked only for doubles, since singles teams have playerTwo
     * set to null. Example: the query " Smi " becomes "smi" and matches "Alex Smith". An empty or
     * blank query matches every game, because every string contains the empty string.
     */
    public boolean searchFilter(String text){


        boolean isOneMainName = false, isOneSubName = false;
        boolean isTwoMainName = false, isTwoSubName = false;

        //For team one main player
        isOneMainName = teamOne.playerOne.fullName.toLowerCase().contains(text.toLowerCase().trim());

        //For team one sub player
        if(isDoubles)
            isOneSubName = teamOne.playerTwo.fullName.toLowerCase().contains(text.toLowerCase().trim());

        //For team two main player
        isTwoMainName = teamTwo.playerOne.fullName.toLowerCase().contains(text.toLowerCase().trim());

        //For team two sub player
        if(isDoubles)
            isTwoSubName = teamTwo.playerTwo.fullName.toLowerCase().contains(text.toLowerCase().trim());

        // Checking if the string is found in any of the object
        if(isOneMainName||isOneSubName||isTwoMainName||isTwoSubName)
            return true;
        return false;
    }
}
