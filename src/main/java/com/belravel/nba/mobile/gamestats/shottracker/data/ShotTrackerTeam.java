package com.belravel.nba.mobile.gamestats.shottracker.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A team of a shot tracker feed (HomeTeam or AwayTeam element): its players by id, in feed order,
 * and its shots, counted by zone for the team and for the player who took each.
 */
public class ShotTrackerTeam extends LinkedHashMap<String, ShotTrackerPlayer> {

	public enum Team {
		HOME,
		AWAY
	}

	public final Team team;
	public String name;
	public String triCode;
	public final ArrayList<ShotTrackerShot> shots = new ArrayList<>();

	public final ShotBreakdown freeThrowBreakdown = new ShotBreakdown();
	public final ShotBreakdown paintBreakdown = new ShotBreakdown();
	public final ShotBreakdown twoBreakdown = new ShotBreakdown();
	public final ShotBreakdown threeBreakdown = new ShotBreakdown();

	public String freeThrowStat = "";
	public String twoStat = "";
	public String threeStat = "";

	public ShotTrackerTeam(Node node, Team team) {
		this.team = team;
		name = node.getAttributeWithName("Name");
		triCode = node.getAttributeWithName("TriCode");
		for (Node playerNode : node.getChildrenWithName("Player")) {
			ShotTrackerPlayer player = new ShotTrackerPlayer(playerNode);
			put(player.id, player);
		}
		for (Node shotNode : node.getChildrenWithName("Shot")) {
			ShotTrackerShot shot = new ShotTrackerShot(shotNode, team);
			shots.add(shot);
			ShotBreakdown.count(shot, freeThrowBreakdown, paintBreakdown, twoBreakdown, threeBreakdown);
			// A shot of a player not on the roster still counts for the team.
			ShotTrackerPlayer player = get(shot.player_id);
			if (player != null) {
				player.addShot(shot);
			}
		}
	}

	/**
	 * Free throws, inside (paint and two) and three-point texts, as the table shows them.
	 */
	public void setStatsForFilters(String freeThrow, String inside, String three) {
		freeThrowStat = freeThrow;
		twoStat = inside;
		threeStat = three;
	}
}
