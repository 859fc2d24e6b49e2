package com.belravel.nba.mobile.gamestats.shottracker.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One shot of a shot tracker feed (a Shot element of a team): who took it, in which quarter, where
 * on the court (X and Y as fractions of the court's width and height), whether it went in and from
 * which zone (FreeThrow, Paint, Two, Three).
 */
public class ShotTrackerShot implements Serializable {

	public enum Type {
		MAKE,
		MISS
	}

	public enum Quarter {
		Q1,
		Q2,
		Q3,
		Q4,
		OT;

		/**
		 * "1" to "4" are the regulation quarters; "OT" or any later period is overtime.
		 */
		public static Quarter fromString(String value) {
			switch (value) {
				case "1": return Q1;
				case "2": return Q2;
				case "3": return Q3;
				case "4": return Q4;
				default: return OT;
			}
		}
	}

	public enum Zone {
		FREE_THROW,
		PAINT,
		TWO,
		THREE;

		public static Zone fromString(String value) {
			if ("FreeThrow".equalsIgnoreCase(value)) {
				return FREE_THROW;
			} else if ("Paint".equalsIgnoreCase(value)) {
				return PAINT;
			} else if ("Three".equalsIgnoreCase(value)) {
				return THREE;
			}
			return TWO;
		}
	}

	public String player_id;
	public ShotTrackerTeam.Team team;
	public Quarter quarter;
	public Type type;
	public Zone zone;
	public float x;
	public float y;

	public ShotTrackerShot(Node node, ShotTrackerTeam.Team team) {
		this.team = team;
		player_id = node.getAttributeWithName("PlayerID");
		quarter = Quarter.fromString(node.getAttributeWithName("Quarter"));
		type = node.getBooleanAttributeWithName("Made") ? Type.MAKE : Type.MISS;
		zone = Zone.fromString(node.getAttributeWithName("Zone"));
		x = node.getFloatAttributeWithName("X", 0);
		y = node.getFloatAttributeWithName("Y", 0);
	}
}
