/*
 * Turns one box-score XML node into a model that a game screen reads through public fields. The
 * constructor walks the node once. It copies text and attributes, builds nested records and lists,
 * and derives formatted date strings from the timestamp. Checks on Config change how teams, logos,
 * the arena and date formats are filled for some leagues. Accessor methods then map the parsed
 * state, result and quarter codes to display or accessibility strings, pick a stats list by name
 * and filter tennis matches by player name. The nested enums turn raw codes into constants and
 * fall back to a default on codes they do not know.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import android.content.Context;
import android.text.TextUtils;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.model.CardData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.data.TennisScore;
import com.belravel.nba.mobile.data.TennisTeam;
import com.belravel.nba.mobile.gamestats.GameStatsData;
import com.belravel.nba.mobile.gamestats.plays.data.SoccerPlay;
import com.belravel.nba.mobile.injury.InjuryPlayer;
import com.belravel.nba.mobile.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.rockets.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Model object for data required to render a box score screen
 *
 */
public class BoxScoreData extends GameStatsData implements CardData.CardDataProvider
{
	
	
    /**
     * serial version id for serializable interface
     */
    private static final long serialVersionUID = -4721337836768728667L;


    /**
     * Enumeration of the states a box score can be in
     */
    public enum BoxState implements Serializable
    {
        /**
         * Before the game has started
         */
        PREVIEW, 
        /**
         * While the game is currently being played
         */
        CURRENT, 
        /**
         * After the game has ended
         */
        FINAL;
    	
        /**
         * Create a BoxState based on the state code
         * 
         * @param code
         *            The state code
         * @return a BoxState value based on the code
         */
        public static BoxState fromString(String code)
        {
            // Only the exact, case-sensitive codes "P" and "F" are recognised. Calling equals on
            // the literal means a null code does not throw: null, "p" or "X" all fall through to
            // CURRENT.
            if ("P".equals(code))
            {
                return PREVIEW;
            }
            else if ("F".equals(code))
            {
                return FINAL;
            }
            else
            {
                return CURRENT;
            }
        }
        
    }
    

	/**
	 * This is public and not final, so other code can point resource lookup at a different tag
	 * before parsing. The constructor falls back to the literal "Resources" tag when the node has
	 * no child with this name.
	 */
	public static String ResourcesTag = "Resources";
	
	private static final String NODE_WEEK = "Week";
	private static final String NODE_AWAY = "AwayTeam";
	private static final String NODE_HOME = "HomeTeam";
	
	private static final String NODE_ARENA = "Arena";
	private static final String NODE_CLOCK = "Clock";
	private static final String NODE_TV = "TV";
	private static final String NODE_RADIO = "Radio";
	private static final String NODE_STATE = "State";
	private static final String NODE_DETAIL = "GameDetail";
	private static final String NODE_SCORE = "Score";
	private static final String NODE_STATS = "Stats";
	private static final String NODE_STAT = "Stat";
	private static final String NODE_PREVIEW = "Preview";
	private static final String NODE_TYPE = "Type";
	private static final String NODE_SCORES = "Scoring";
	private static final String NODE_SCORE_PER = "ScoringPeriod";
	private static final String NODE_PENALTIES = "Penalties";
	private static final String NODE_PENALTY_PER = "PenaltyPeriod";
	private static final String NODE_EVENTS = "Events";
	
	/**
	 * Field initialisers give empty lists, but the constructor replaces these three with fresh
	 * lists.
	 */
	public List<BoxScoreStatList> statsSections = new ArrayList<BoxScoreStatList>();
	public List<BoxScoreStatList> offenseStatsSections = new ArrayList<BoxScoreStatList>();
	public List<BoxScoreStatList> defenseStatsSections = new ArrayList<BoxScoreStatList>();
	
	public List<RecentGame> recentGames = new ArrayList<RecentGame>();
	
    public String period;
	public BoxScoreTeam homeTeam;
	public BoxScoreTeam awayTeam;
	public BoxState box_state;
	public String penaltyText = "";
	
	/**
	 * When set, the TBA text replaces time_formatted after date parsing.
	 */
	public boolean isTBA;
	public String tBAText = "";

    public boolean filterData = false;
	
	//raw game state info
	public String game_state;
	
	
	//logo images
	public String home_logo_url;
	public String away_logo_url;
	
	public String sport_label;
	
	/**
	 * Read from the IsHome child and used by getHomeAwayText. It is separate from clientIsHome,
	 * which comes from an ExtendedStats attribute.
	 */
	public boolean isHome;
	/**
	 * Left and right logos follow screen order, not home and away. Which team goes on which side
	 * depends on the league check in the constructor.
	 */
	public String left_logo_url;
	public String right_logo_url;
	
    public String arena;
    public String clock;
    
    public String venue;
    public String venueShort;
    public String week;
    public String sport;
    
    public String quarter;
    public String scoreboardQuarter;
    public String quarterShortHand;
    public String quarterLeague;
    
    public String detail;
    public String detail_label;
    public String detail_value;
    
    public String result;
    public String penaltyResult;
    public String aggregateResult;
    
    
	public String down;
	public String downDistance;
	public String yardLine;
	public String yardLineNumeric;

    public BoxScoreBoxData boxData;
    public HashMap<String, Resource> resources;
    public Preview preview;
    public String tv;
    public String radio;
    public String competitionName;
    public String compId;
    public String competitionUrl;
    public String competitionDarkUrl;
    public String round;
    public String roundName;
    public String dateTitle;
    public String deepLinkUrl;
    
    public boolean clientIsHome;
    
    public BoxScoreStat shotsOnTargetStat;
    
    public ArrayList<BoxScoreScoringPeriod> scoringPeriods;
    public ArrayList<BoxScoreScoringPeriod> penaltyPeriods;
    
    public String leadersTitle;
    public MediaButton watchButton;
    public MediaButton listenButton;
    public ArrayList<LeaderGraphStatValue> leaders;
    
    public MediaTabs mediaTabs;
    
    public String timestamp;
    public String timestampText;
    public String matchDate;
    public String matchTime;
    public String matchType;
    
    public boolean isDoubles;

    public TennisTeam teamOne;
    public TennisTeam teamTwo;

    public TennisScore score;
    
    //processed date and time
	public String date_formatted;
    public String date_formatted_aus;
    public String date_time_formatted_d32;
	public String time_formatted;
	public String date_formatted_dow;
	public String date_time_formatted_dow;
	
	public boolean disableAutoRefresh;
    
    public ArrayList<HeadlineButton> headlineButtons;
    public boolean hasXmlButtonSupport;
    
    //Date time data
    public Date mGameDateTime;
    
    /**
     * Unlike the other lists, this stays null when the node has no Events child, so readers must
     * check for null.
     */
    public ArrayList<Event> events;
    
    public boolean showPregameCounter;
    public boolean showPregameCountdown;
    
    public boolean hasTickets;
	public String ticketLabel;
	public String ticketUrl;
	
	public boolean hideStats;
	
	public ScheduleGame previousGame;
	
	public ScheduleGame upcomingGame;
	
	public String startersHeader;

	public ArrayList<StatisticsPlayer> homeTeamStarters;
	public ArrayList<StatisticsPlayer> awayTeamStarters;

	public ArrayList<InjuryPlayer> injuries;

	public MediaItem featuredMediaItem;

	public LeaderGraphStatValue topScorers;

	public boolean disableMatchCenter;
	
	public String scheduleHeader;
	public String sponsorLabel;
	public String sponsorImageUrl;

    public ArrayList<Event> homeGoals;
    public ArrayList<Event> awayGoals;

	/**
	 * Built from the CardData child and handed out only through getCardData.
	 */
	private CardData cardData;
	
	/**
	 * Create a new BoxScoreData object from an xml node
	 * @param node The node containing an xml representation of a box score
     * @param appXmlTag value passed on to GameStatsData
	 */
	public BoxScoreData(Node node, String appXmlTag)
	{
		super(appXmlTag);

        // Resources data is sometimes filed under different tags, so handle their different cases
        Node resourceParent = node.hasChildWithName(ResourcesTag)? node.getChildWithName(ResourcesTag) : node.getChildWithName("Resources");

        mediaTabs = new MediaTabs(node.getChildWithName("MediaTabs"));
		// The map is sized from the Resource count so filling it needs no regrowth.
		resources = new HashMap<String, Resource>(resourceParent.countChildrenWithName("Resource"));
		for (Node resourceNode : resourceParent.getChildrenWithName("Resource")) {
			// Entries are keyed by the Major attribute. If two resources share a Major value, the
			// later one replaces the earlier one in the map.
			resources.put(resourceNode.getAttributeWithName("Major"), new Resource(resourceNode));
		}

        disableAutoRefresh = node.getBooleanChildWithName("DisableAutoRefresh");
        
        // TBAText is only read for games flagged TBA. An empty value falls back to the localised
        // tba string resource.
        isTBA = node.getBooleanChildWithName("IsTBA");
        if (isTBA) {
        	tBAText = node.getTextForChild("TBAText");
        	if (tBAText.equalsIgnoreCase("")) {
        		tBAText = BaseApplication.getInstance().getResources().getString(R.string.tba);
        	}
        }
        
        homeTeam = new BoxScoreTeam(node.getChildWithName(NODE_HOME));
		awayTeam = new BoxScoreTeam(node.getChildWithName(NODE_AWAY));
		
		// For NRL and NBL apps the XML's HomeTeam node becomes awayTeam and AwayTeam becomes
		// homeTeam. This branch decides the values every later use sees, including the names and
		// tri-codes passed to BoxScoreBoxData.
		if (Config.isNRLApp() || Config.isNBLApp()) {
			awayTeam = new BoxScoreTeam(node.getChildWithName(NODE_HOME));
			homeTeam = new BoxScoreTeam(node.getChildWithName(NODE_AWAY));
		} else {
			awayTeam = new BoxScoreTeam(node.getChildWithName(NODE_AWAY));
			homeTeam = new BoxScoreTeam(node.getChildWithName(NODE_HOME));
		}
		// These two fields always follow the XML node names, whatever swap the league branch made
		// above.
		home_logo_url =  node.getChildWithName(NODE_HOME).getAttributeWithName("LogoUrl");
		away_logo_url =  node.getChildWithName(NODE_AWAY).getAttributeWithName("LogoUrl");
		isHome = node.getBooleanChildWithName("IsHome");
		// NRL and NBL put the HomeTeam logo on the left. Other apps put the AwayTeam logo on the
		// left and the HomeTeam logo on the right.
		if (Config.isNRLApp() || Config.isNBLApp()) {
			left_logo_url = node.getChildWithName(NODE_HOME).getAttributeWithName("LogoUrl");
			right_logo_url = node.getChildWithName(NODE_AWAY).getAttributeWithName("LogoUrl");
		} else {
			left_logo_url = node.getChildWithName(NODE_AWAY).getAttributeWithName("LogoUrl");
			right_logo_url = node.getChildWithName(NODE_HOME).getAttributeWithName("LogoUrl");
		}
        arena = node.getTextForChild(NODE_ARENA);
        // NBL apps take the arena from the Venue child instead of Arena.
        if (Config.isNBLApp()){
            arena = node.getTextForChild("Venue");
        }
        clock = node.getTextForChild(NODE_CLOCK);
        period = node.getTextForChild("Period");
		
		// Set penalty text
		penaltyText = node.getTextForChild("PenaltyResultLong");

		sport = node.getTextForChild("Sport");
		sport_label = sport;
		detail = node.getTextForChild(NODE_DETAIL);
		detail_label = node.getChildWithName(NODE_DETAIL).getAttributeWithName("Label");
		detail_value = node.getChildWithName(NODE_DETAIL).getAttributeWithName("Value");
		
        quarter = node.getTextForChild("Quarter");
        scoreboardQuarter = node.getTextForChild("ScoreboardQuarter");
		quarterShortHand = node.getTextForChild("QuarterShorthand");
		// Two spellings of the tag are accepted. The capital-H form is only read when the first
		// one is empty.
		if (TextUtils.isEmpty(quarterShortHand))
			quarterShortHand = node.getTextForChild("QuarterShortHand");

		dateTitle = node.getTextForChild("DateTitle");
		
		deepLinkUrl = node.getTextForChild("DeepLinkURL");
		quarterLeague = node.getTextForChild("QuarterLeague");
		
        venue = node.getTextForChild("Venue");

        Node competitionNode = node.getChildWithName("Competition");
        competitionName = competitionNode.getAttributeWithName("Name");
        compId = competitionNode.getAttributeWithName("OptaId");
        competitionUrl = competitionNode.getTextForChild("LogoUrl");
        competitionDarkUrl = competitionNode.getTextForChild("LogoUrlDark");

        round = node.getTextForChild("Round");
        roundName = node.getTextForChild("RoundName");
        // When RoundName is empty, the plain round value is shown instead.
        if (TextUtils.isEmpty(roundName))
        	roundName = round;
        venueShort = node.getTextForChild("VenueShort");
        week = node.getTextForChild(NODE_WEEK);
        deepLinkUrl = node.getTextForChild("DeepLinkURL");
        
        // Trace: a State of "F" gives FINAL, while a missing or unknown state gives CURRENT.
        box_state = BoxState.fromString(node.getTextForChild(NODE_STATE));
		game_state = node.getTextForChild("GameState");

		result = node.getTextForChild("Result");
        penaltyResult = node.getTextForChild("PenaltyResult");
        aggregateResult = node.getTextForChild("AggregateResult");
		
        preview = new Preview(node.getChildWithName(NODE_PREVIEW));
        
        tv = node.getTextForChild(NODE_TV);
        radio = node.getTextForChild(NODE_RADIO);
        
        down = node.getTextForChild("Down");
		downDistance = node.getTextForChild("DownDistance");
        yardLine = node.getTextForChild("Yardline");
        yardLineNumeric = node.getTextForChild("YardlineNumeric");

        // This receives the team objects after the league swap. In NRL and NBL apps the home
        // arguments therefore come from the AwayTeam node.
        boxData = new BoxScoreBoxData(node.getChildWithName(NODE_SCORE), 
        		                      homeTeam.name, 
        		                      awayTeam.name, 
        		                      box_state,
        		                      homeTeam.triCode,
        		                      awayTeam.triCode,
        		                      homeTeam.full_name,
        		                      awayTeam.full_name);
        
        statsSections = new ArrayList<BoxScoreStatList>();
		// Each matching child becomes one section, in document order. The Offense and Defense
		// lists below repeat the same pattern for their own tags.
		for (Node stats : node.getChildrenWithName(NODE_STATS)) {
			statsSections.add(new BoxScoreStatList(stats));
		}
		
		offenseStatsSections = new ArrayList<BoxScoreStatList>();
		for (Node stats : node.getChildrenWithName("OffenseStats")) {
			offenseStatsSections.add(new BoxScoreStatList(stats));
		}
		
		defenseStatsSections = new ArrayList<BoxScoreStatList>();
		for (Node stats : node.getChildrenWithName("DefenseStats")) {
			defenseStatsSections.add(new BoxScoreStatList(stats));
		}
		
		Node extendedStats = node.getChildWithName("ExtendedStats");
		// This flag and the shots-on-target stat both come from the same ExtendedStats child.
		clientIsHome = extendedStats.getBooleanAttributeWithName("ClientIsHome");
        shotsOnTargetStat = new BoxScoreStat(extendedStats.getChildWithName("ShotsOnTarget"));
        
        // Scoring and penalty periods share the BoxScoreScoringPeriod type, but they are read from
        // different parent and child tags.
        Node scores = node.getChildWithName(NODE_SCORES);
        scoringPeriods = new ArrayList<BoxScoreScoringPeriod>();
        for (Node s : scores.getChildrenWithName(NODE_SCORE_PER)) {
        	scoringPeriods.add(new BoxScoreScoringPeriod(s));
        }
        
        Node penalties = node.getChildWithName(NODE_PENALTIES);
        penaltyPeriods = new ArrayList<BoxScoreScoringPeriod>();
        for (Node s : penalties.getChildrenWithName(NODE_PENALTY_PER)) {
        	penaltyPeriods.add(new BoxScoreScoringPeriod(s));
        }

        //leaders data
        Node leadersNode = node.getChildWithName("Leaders");
        leadersTitle = leadersNode.getAttributeWithName("Title");
        
        // Categories 0 to 3 are looked up by fixed name, and any that are absent stay null.
        Node cat0Node = null, cat1Node = null, cat2Node = null, cat3Node = null;
        if (leadersNode.hasChildWithName("Category0"))
        	cat0Node = leadersNode.getChildWithName("Category0");
        if (leadersNode.hasChildWithName("Category1"))
        	cat1Node = leadersNode.getChildWithName("Category1");
        if (leadersNode.hasChildWithName("Category2"))
        	cat2Node = leadersNode.getChildWithName("Category2");
        if (leadersNode.hasChildWithName("Category3"))
        	cat3Node = leadersNode.getChildWithName("Category3");

        // The buttons stay null when their child is absent.
        if (node.hasChildWithName("WatchButton"))
        	watchButton = new MediaButton(node.getChildWithName("WatchButton"));
        if (node.hasChildWithName("ListenButton"))
        	listenButton = new MediaButton(node.getChildWithName("ListenButton"));
        
        
        // Leaders keep category order and skip gaps. For example, if only Category0 and Category2
        // exist, the list has two entries, at indices 0 and 1.
        leaders = new ArrayList<>();
        if (cat0Node != null)
        	leaders.add(new LeaderGraphStatValue(cat0Node));
        if (cat1Node != null)
        	leaders.add(new LeaderGraphStatValue(cat1Node));
        if (cat2Node != null)
        	leaders.add(new LeaderGraphStatValue(cat2Node));
        if (cat3Node != null)
        	leaders.add(new LeaderGraphStatValue(cat3Node));

		// A NotBeforeTimestamp child overrides this value a few lines below, so the later tag wins
		// whenever it is present. It is the final value that feeds date parsing.
		timestamp = node.getTextForChild("Timestamp");
		disableMatchCenter = node.getBooleanChildWithName("DisableMatchcentre");

        timestampText = node.getTextForChild("NotBeforeText");
        // matchDate stays null when the MatchDate child is absent.
        if (node.hasChildWithName("MatchDate"))
        	matchDate = node.getTextForChild("MatchDate");
        if (node.hasChildWithName("NotBeforeTimestamp"))
        	timestamp = node.getTextForChild("NotBeforeTimestamp");
        matchTime = node.getTextForChild("MatchElapsedTime");

        // This must be read before the teams are built, because TennisTeam receives it to decide
        // how many players to parse.
        isDoubles = node.getBooleanChildWithName("IsDoubles");
        
        teamOne = new TennisTeam(node.getChildWithName("Team1"), isDoubles);
        teamTwo = new TennisTeam(node.getChildWithName("Team2"), isDoubles);
        score = new TennisScore(node.getChildWithName("Score"));

        // Reset to false so every freshly parsed object starts unfiltered.
        filterData = false;

        matchType = node.getTextForChild("MatchType");
               
        
        DLog.v("NBATablet", "Timestamp: " + timestamp);
        try
        {
            // If parsing throws ParseException, mGameDateTime is not assigned. The catch then
            // resets only the time, date and d32 strings to empty, so the aus and dow fields keep
            // any value assigned before the throw, or null if none was.
            mGameDateTime = DateFormatter.parseIso8601(timestamp);
            time_formatted = DateFormatter.formatTime(mGameDateTime, Config.SHOW_TIMEZONE);
            date_formatted = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_MONTH_SHORT_NO_YEAR);
            date_formatted_aus = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_MONTH_SHORT_NO_YEAR_AUS);
            // The pattern gives the full weekday, day, full month and a 12-hour time with marker.
            // It uses the device's default locale, because no locale is passed.
            date_time_formatted_d32 = DateFormatter.formatDate(mGameDateTime, new SimpleDateFormat("EEEE d MMMM, h:mm a"));

			// AFL apps use the Australian day-of-week formats. Other apps use the plain formats.
			if (Config.isAFLApp()) {
				date_formatted_dow = DateFormatter.formatDate(mGameDateTime,DateFormatter.DATE_FORMATTER_DOW_SHORT_NO_YEAR_AUS);
				date_time_formatted_dow = DateFormatter.formatDate(mGameDateTime,DateFormatter.DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR_AUS);
				//formatting for accessibility on android
				date_time_formatted_dow = date_time_formatted_dow.replace("a.m.","AM");
				date_time_formatted_dow = date_time_formatted_dow.replace("p.m.","PM");
			} else {
				date_time_formatted_dow = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR);
				date_formatted_dow = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_DOW_SHORT_NO_YEAR);
			}
        }
        catch (ParseException e)
        {
            time_formatted = "";
            date_formatted = "";
            date_time_formatted_d32 = "";
        }
        
		// This has to come after the date block, because it overwrites whatever time_formatted the
		// parse produced with the TBA text.
		if (isTBA) {
			time_formatted = tBAText;
		}

        headlineButtons = new ArrayList<HeadlineButton>();
        // This only records whether the tag exists. The loop below runs either way.
        hasXmlButtonSupport = node.hasChildWithName("HeadlineButtons");
        DLog.v("Radio", "Box scores have headline button xml: " + hasXmlButtonSupport);
        for (Node b : node.getChildWithName("HeadlineButtons").getChildrenWithName("Button")) {
        	headlineButtons.add(new HeadlineButton(b));
        }
        
        if (node.hasChildWithName(NODE_EVENTS)) {
	        Node eNode = node.getChildWithName(NODE_EVENTS);
	        // The capacity is preset from the Event count.
	        events = new ArrayList<Event>(eNode.countChildrenWithName("Event"));
	
	
	        for (Node c : eNode.getChildrenWithName("Event"))
	        	events.add(new Event(c));
        }
        
        // These games are appended to the list created by the field initialiser, in document
        // order.
        for (Node c : node.getChildWithName("RecentGames").getChildrenWithName("RecentGame")) {
        	recentGames.add(new RecentGame(c));
        }
        
        // Only the countdown flag is parsed here. showPregameCounter is never assigned in this
        // class.
        showPregameCountdown = node.getBooleanChildWithName("ShowPregameCountdown");
        
        // Without a Tickets child, hasTickets stays false and the label and URL stay null.
        if (node.hasChildWithName("Tickets")) {
        	Node ticketNode = node.getChildWithName("Tickets");
        	
        	// hasTickets comes from the HasLink attribute, while the URL text is read from a YCUrl
        	// child.
        	hasTickets = ticketNode.getBooleanAttributeWithName("HasLink");
        	ticketLabel = ticketNode.getAttributeWithName("Label");
        	ticketUrl = ticketNode.getTextForChild("YCUrl");
        }
        
        hideStats = node.getBooleanChildWithName("HideStats");
        
        // The previous and upcoming games are parsed whether or not the child elements exist.
        // ScheduleGame's constructor decides what an absent node yields.
        previousGame = new ScheduleGame(node.getChildWithName("PreviousMatchupGame"));
        upcomingGame = new ScheduleGame(node.getChildWithName("UpcomingGame"));

        // Starters
        Node startersNode = node.getChildWithName("Starters");
        startersHeader = startersNode.getAttributeWithName("Title");

        homeTeamStarters = new ArrayList<>();
        // The starters use their own nested HomeTeam and AwayTeam nodes under Starters. These are
        // read as they appear, without the league swap applied to homeTeam and awayTeam.
        Node homeStarterNode = startersNode.getChildWithName("HomeTeam").getChildWithName("Players");
        for (Node h : homeStarterNode.getChildrenWithName("Player"))
            homeTeamStarters.add(new StatisticsPlayer(h));

        awayTeamStarters = new ArrayList<>();
        Node awayStarterNode = startersNode.getChildWithName("AwayTeam").getChildWithName("Players");
        for (Node h : awayStarterNode.getChildrenWithName("Player"))
            awayTeamStarters.add(new StatisticsPlayer(h));

        injuries = new ArrayList<>();
        for (Node i : node.getChildWithName("Injuries").getChildrenWithName("Injury"))
            injuries.add(new InjuryPlayer(i));

        featuredMediaItem = new MediaItem(node.getChildWithName("FeaturedMediaItem"));

        topScorers = new LeaderGraphStatValue(node.getChildWithName("TopScorers"));
        scheduleHeader = node.getTextForChild("ScheduleHeader");
        // An empty ScheduleHeader falls back to the short month-day form of the game date. Any
        // exception thrown while formatting leaves an empty header instead.
        try {
			if (TextUtils.isEmpty(scheduleHeader)) {
				scheduleHeader = DateFormatter.formatDate(mGameDateTime, DateFormatter.DATE_FORMATTER_MONTH_SHORT_NO_YEAR);
			}
        } catch (Exception e) {
			scheduleHeader = "";
		}

		Node sponsorNode = node.getChildWithName("Sponsor");
		sponsorLabel = sponsorNode.getTextForChild("Label");
		sponsorImageUrl = sponsorNode.getTextForChild("ImageUrl");

		// card data setup
		Node cardDataNode = node.getChildWithName("CardData");
		// This is the last step, so cardData is set only if every earlier read succeeded.
		cardData = new CardData(cardDataNode);
	}
	
	/**
	 * FINAL maps to "Final" and CURRENT to "Live Match". PREVIEW shows the raw GameState text from
	 * the XML, not a fixed label.
	 */
	public String getStateInfoText()
	{
		switch (box_state)
		{
			case FINAL:
				return "Final";
			case CURRENT:
				return "Live Match";
			case PREVIEW:
                return game_state;
			default:
				return "Upcoming Match";
		}
	}
	
	/**
	 * The name is matched case-insensitively, so "defensestats" selects the defence list. Any
	 * other name returns the general stats list.
	 */
	public List<BoxScoreStatList> getStatsSections(String app) {
		if (app.equalsIgnoreCase("DefenseStats"))
			return defenseStatsSections;
		else if (app.equalsIgnoreCase("OffenseStats"))
			return offenseStatsSections;
		else
			return statsSections;
	}

    /**
     * The Id child's text is used as the appXmlTag passed on to GameStatsData.
     */
    public BoxScoreData(Node node)
    {
        this(node, node.getTextForChild("Id"));
    }

	@Override
	public CardData getCardData() {
		return cardData;
	}

	/**
	 * As a non-static inner class, each Resource holds a reference to its enclosing BoxScoreData.
	 * Button does the same with its Resource.
	 */
	public class Resource implements Serializable {
		private static final long serialVersionUID = 9132124456259547395L;

		public String Major;
		public ArrayList<Button> buttons;
		public Resource(Node node) {
			Major = node.getAttributeWithName("Major");
			// The capacity is preset from the Button count. The buttons keep document order.
			buttons = new ArrayList<Button>(node.countChildrenWithName("Button"));
			for (Node b : node.getChildrenWithName("Button")) {
				buttons.add(new Button(b));
			}
		}

		public class Button implements Serializable{
			private static final long serialVersionUID = 3360825948108853252L;
			public String Title;
			public String URL;
			public boolean Selected;
			public String Type;
			public Button(Node node) {
				Title = node.getAttributeWithName("Title");
				URL = node.getAttributeWithName("URL");
				Selected = node.getBooleanAttributeWithName("Selected");
				Type = node.getAttributeWithName("Type");
			}
		}
	}
	
	/**
	 * One MediaPathList is created per List child, keeping each child's title and media path
	 * attributes.
	 */
	public class MediaTabs implements Serializable {
		private static final long serialVersionUID = 3931434456259538576L;
		public ArrayList<MediaPathList> mediaPathLists;
		public MediaTabs(Node node) {
			mediaPathLists = new ArrayList<MediaPathList>(node.countChildrenWithName("List"));
			for (Node list : node.getChildrenWithName("List")) {
				mediaPathLists.add(new MediaPathList(list));
			}
		}
		
		public class MediaPathList implements Serializable {
			private static final long serialVersionUID = 7231434456259538576L;
			public String title;
			public String path;
			public MediaPathList(Node node) {
				title = node.getAttributeWithName("Title");
				path = node.getAttributeWithName("MediaPath");
			}
		}
	}

    /**
     * Get the text describing the home/away status of the client team
     * @param context android context
     *               
     * @return String text describing home/away status 
     */
    public String getHomeAwayText(Context context)
    {
    	// The choice depends only on the parsed IsHome flag.
    	if (isHome)
    		return context.getString(R.string.acc_sched_home);
    	else
    		return context.getString(R.string.acc_sched_away);
    }

    /**
     * Get the text describing W/L/T status from the result string
     * @param context android context
     *               
     * @return String text describing W/L/T status 
     */
    public String getWLTText(Context context)
    {
    	// The checks run in the order W, L, T, and the first one contained anywhere in the result
    	// wins. For example, "W 102-98" gives the win string. A result with none of the three
    	// letters returns an empty string.
    	if (result.contains("W"))
    		return context.getString(R.string.acc_sched_win);
    	else if (result.contains("L"))
    		return context.getString(R.string.acc_sched_loss);
		else if (result.contains("T"))
			return context.getString(R.string.acc_sched_tie);

    	return "";
    }
    
    /**
     * Get text describing current quarter
     * @param context android context
     * @return String text describing the current quarter
     */
    public String getQuarterText(Context context)
    {
    	// The default text joins the localised article with the raw quarter, for example the
    	// article followed by "3rd". Only the exact shorthand codes "OT" and "HT" replace it with
    	// their own strings.
    	String qtrText = context.getString(R.string.acc_sched_the) + " " + quarter;
    	switch (quarterShortHand) {
    		case "OT":
    			qtrText = context.getString(R.string.acc_sched_ot);
    			break;
    		case "HT":
    			qtrText = context.getString(R.string.acc_sched_ht);
    			break;

    	}
    	return qtrText;
    }
    
    
    /**
     * Check whether any player name in this match contains the search text
     * @param team the search text
     *               
     * @return boolean
     */
    public boolean searchFilter(String team)
    {
        // The search text is lower-cased and trimmed, and each name is lower-cased, so the match
        // ignores case and surrounding spaces. For example, " SMI " matches any full name
        // containing "smi". Text that is empty after trimming is contained in every name, so every
        // match passes.
        boolean axAd = false, axBd = false;
        if (teamOne.playerOne.fullName.toLowerCase().contains(team.toLowerCase().trim())
                || teamTwo.playerOne.fullName.toLowerCase().contains(team.toLowerCase().trim())) {
            axAd =true;
        }
        // Second players are only checked in doubles matches.
        if (isDoubles && (teamOne.playerTwo.fullName.toLowerCase().contains(team.toLowerCase().trim())
                || teamTwo.playerTwo.fullName.toLowerCase().contains(team.toLowerCase().trim()))) {
            axBd =true;
        }
        return axAd ||axBd;
    }
	
	
	public enum LinkType {
		TICKET, DEFAULT;
		
		/**
		 * Only the exact, case-sensitive "TICKETS" maps to TICKET. "tickets" and every other code
		 * give DEFAULT.
		 */
		public static LinkType fromString(String code) {
			switch (code) {
				case "TICKETS":
					return TICKET;
				default:
					return DEFAULT;
			}
		}
	}
	
	/**
	 * Unlike Resource and MediaTabs, this is a static nested class, so it holds no reference to
	 * the enclosing box score.
	 */
	public static class HeadlineButton implements Serializable {
		
		/**
		 * serial version uid for serializable interface
		 */
		private static final long serialVersionUID = -48789401940601039L;
		
		public Type type;
		public LinkType linkType;
		public String title;
		public YCUrl ycUrl;
		public String ImageURL;
        public String backgroundColor;
        public String textColor;

		public HeadlineButton(Node node) {
			type = Type.fromString(node.getTextForChild("Type"));
			title = node.getTextForChild("Title");
			// The upper-case URL tag is tried first, then the mixed-case Url tag. When neither
			// exists, a YCUrl is still built from an empty string, so ycUrl is never null after
			// construction.
			if (node.hasChildWithName("URL")){
				ycUrl = new YCUrl(node.getTextForChild("URL"));
			} else if (node.hasChildWithName("Url")){
				ycUrl = new YCUrl(node.getTextForChild("Url"));
			}else {
				ycUrl = new YCUrl("");
			}
			ImageURL = node.getTextForChild("ImageURL");
            linkType = LinkType.fromString(node.getTextForChild("LinkType"));
            backgroundColor = node.getTextForChild("BackgroundColor");
            textColor = node.getTextForChild("TextColor");
		}


        
        /** Gets the background color of the button */
        public String getButtonBGColor()
        {
            return backgroundColor;
        }

        /** Gets the text color of the button */
        public String getButtonTextColor()
        {
            return textColor;
        }

		public enum Type {
			DEFAULT, RADIO, IMAGE; 
			
			/**
			 * The type is matched case-insensitively, so "radio" gives RADIO. Any unrecognised
			 * type gives DEFAULT.
			 */
			public static Type fromString(String type)
			{
				if (type.equalsIgnoreCase("DEFAULT")) {
					return DEFAULT;
				} else if (type.equalsIgnoreCase("RADIO")) {
					return RADIO;
				} else if (type.equalsIgnoreCase("IMAGE")) {
					return IMAGE;
				} else {
					return DEFAULT;
				}
			}
		}
	}    
	
	/**
	 * The fields are package-private, so only code in this package reads an event's time,
	 * descriptions and play type.
	 */
	public static class Event implements Serializable { 

		private static final long serialVersionUID = -8804416898818302127L;
		
		String time;
		String typeDescription;
		String description;
		SoccerPlay.PlayType type;
				
		public Event(Node node) {
			time = node.getAttributeWithName("Time");
			typeDescription = node.getAttributeWithName("TypeDescription");
			description = node.getAttributeWithName("Description");
			// valueOf needs the exact constant name. A missing or unknown Type leaves type null
			// so the rest of the box score still loads.
			try {
				type = SoccerPlay.PlayType.valueOf(node.getAttributeWithName("Type"));
			} catch (IllegalArgumentException | NullPointerException e) {
				type = null;
			}
		}
	}
}
