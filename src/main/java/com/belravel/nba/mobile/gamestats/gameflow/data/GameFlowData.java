package com.belravel.nba.mobile.gamestats.gameflow.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A game's flow, worked out from its play feed:
 * {@code <GameFlow><Id/><State/><IsHome/><Unavailable/><HomeTeam Name TriCode/><AwayTeam ../>
 * <Periods><Period Label Length/>..</Periods><Plays><Play Period Clock HomeScore AwayScore
 * PlayerName PlayerDetail Description ImageUrl/>..</Plays></GameFlow>}.
 * Each period spans its Length (seconds) of the game; a play at Clock (time left, "m:ss") in its
 * Period (1 for the first) becomes a point at that share of the game, holding the score after it.
 * The periods' own and running scores come from the last play of each.
 */
public class GameFlowData implements Iterable<Point>, Serializable {

	public String id = "";
	public BoxScoreData.BoxState box_state = BoxScoreData.BoxState.PREVIEW;
	public String unavailable = "";
	public boolean client_is_home;
	public String home_team = "";
	public String away_team = "";
	public String homeTriCode = "";
	public String awayTriCode = "";
	/**
	 * The score after the latest play, "0" before any.
	 */
	public String home_score = "0";
	public String away_score = "0";
	public ArrayList<Section> sections = new ArrayList<>();
	private final ArrayList<Point> points = new ArrayList<>();

	public GameFlowData() {
	}

	public GameFlowData(Node node) {
		id = node.getTextForChild("Id");
		box_state = BoxScoreData.BoxState.fromString(node.getTextForChild("State"));
		unavailable = node.getTextForChild("Unavailable");
		client_is_home = node.getBooleanChildWithName("IsHome");
		Node home = node.getChildWithName("HomeTeam");
		Node away = node.getChildWithName("AwayTeam");
		home_team = home.getAttributeWithName("Name");
		away_team = away.getAttributeWithName("Name");
		homeTriCode = home.getAttributeWithName("TriCode");
		awayTriCode = away.getAttributeWithName("TriCode");

		List<Node> periods = node.getChildWithName("Periods").getChildrenWithName("Period");
		float total = 0;
		for (Node period : periods) {
			total += period.getFloatAttributeWithName("Length", 0);
		}
		float elapsed = 0;
		for (Node period : periods) {
			Section section = new Section();
			section.label = period.getAttributeWithName("Label");
			section.start = total > 0 ? elapsed / total : 0;
			elapsed += period.getFloatAttributeWithName("Length", 0);
			section.end = total > 0 ? elapsed / total : 0;
			sections.add(section);
		}

		int homeTotal = 0;
		int awayTotal = 0;
		int sectionIndex = 0;
		int homeAtSectionStart = 0;
		int awayAtSectionStart = 0;
		for (Node play : node.getChildWithName("Plays").getChildrenWithName("Play")) {
			int period = play.getIntAttributeWithName("Period", 1) - 1;
			if (period < 0 || period >= periods.size()) {
				// a play outside the listed periods has no place on the graph
				continue;
			}
			// periods before this play's one are over: close them with the totals so far
			for (; sectionIndex < period; sectionIndex++) {
				closeSection(sections.get(sectionIndex), homeTotal - homeAtSectionStart, awayTotal - awayAtSectionStart, homeTotal, awayTotal);
				homeAtSectionStart = homeTotal;
				awayAtSectionStart = awayTotal;
			}
			Section section = sections.get(period);
			float length = periods.get(period).getFloatAttributeWithName("Length", 0);
			float left = Math.min(length, secondsOf(play.getAttributeWithName("Clock")));

			Point point = new Point();
			point.x = total > 0 ? section.start + (section.end - section.start) * (length > 0 ? (length - left) / length : 1) : 0;
			point.time = (section.label + " " + play.getAttributeWithName("Clock")).trim();
			point.home_score = play.getAttributeWithName("HomeScore");
			point.away_score = play.getAttributeWithName("AwayScore");
			point.home_team = homeTriCode;
			point.away_team = awayTriCode;
			point.player_name = play.getAttributeWithName("PlayerName");
			point.player_detail = play.getAttributeWithName("PlayerDetail");
			point.description = play.getAttributeWithName("Description");
			point.image_url = play.getAttributeWithName("ImageUrl");
			points.add(point);

			homeTotal = Integer.parseInt(point.home_score);
			awayTotal = Integer.parseInt(point.away_score);
		}
		// the period under way and those played so far get their scores; later ones stay empty
		if (!points.isEmpty()) {
			closeSection(sections.get(sectionIndex), homeTotal - homeAtSectionStart, awayTotal - awayAtSectionStart, homeTotal, awayTotal);
		}
		home_score = Integer.toString(homeTotal);
		away_score = Integer.toString(awayTotal);
	}

	private static void closeSection(Section section, int home, int away, int homeTotal, int awayTotal) {
		section.homeScore = Integer.toString(home);
		section.awayScore = Integer.toString(away);
		section.homeTotalScore = Integer.toString(homeTotal);
		section.awayTotalScore = Integer.toString(awayTotal);
	}

	/**
	 * "11:32" is 692 seconds; a clock without minutes is seconds alone, an unreadable one 0.
	 */
	private static float secondsOf(String clock) {
		try {
			String[] parts = clock.split(":");
			float seconds = 0;
			for (String part : parts) {
				seconds = seconds * 60 + Float.parseFloat(part);
			}
			return seconds;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int size() {
		return points.size();
	}

	public boolean isEmpty() {
		return points.isEmpty();
	}

	public Point get(int index) {
		return points.get(index);
	}

	/**
	 * The latest play; throws when there is none yet.
	 */
	public Point getLatestPoint() {
		return points.get(points.size() - 1);
	}

	@Override
	public Iterator<Point> iterator() {
		return points.iterator();
	}
}
