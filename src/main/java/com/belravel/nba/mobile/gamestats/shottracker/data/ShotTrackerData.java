package com.belravel.nba.mobile.gamestats.shottracker.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A game's shot tracker feed:
 * {@code <ShotTracker><GameId/><IsHome/><Unavailable/><HomeTeam Name TriCode><Player ID Name Number
 * Position Height Weight Experience College/>..<Shot PlayerID Quarter X Y Made Zone/>..</HomeTeam>
 * <AwayTeam ..>..</AwayTeam></ShotTracker>}. IsHome tells whether the client team plays at home.
 */
public class ShotTrackerData implements Serializable {

	public String gameId;
	public String unavailable;
	public ShotTrackerTeam.Team clientTeam;
	public ShotTrackerTeam homeTeam;
	public ShotTrackerTeam awayTeam;
	/**
	 * True once a shot was taken in overtime.
	 */
	public boolean hasOT;

	public ShotTrackerData(Node node) {
		gameId = node.getTextForChild("GameId");
		unavailable = node.getTextForChild("Unavailable");
		clientTeam = node.getBooleanChildWithName("IsHome") ? ShotTrackerTeam.Team.HOME : ShotTrackerTeam.Team.AWAY;
		homeTeam = new ShotTrackerTeam(node.getChildWithName("HomeTeam"), ShotTrackerTeam.Team.HOME);
		awayTeam = new ShotTrackerTeam(node.getChildWithName("AwayTeam"), ShotTrackerTeam.Team.AWAY);
		for (ShotTrackerShot shot : homeTeam.shots) {
			hasOT |= shot.quarter == ShotTrackerShot.Quarter.OT;
		}
		for (ShotTrackerShot shot : awayTeam.shots) {
			hasOT |= shot.quarter == ShotTrackerShot.Quarter.OT;
		}
	}

	/**
	 * The chart has something to show once either team has taken a shot.
	 */
	public boolean isAvailable() {
		return !homeTeam.shots.isEmpty() || !awayTeam.shots.isEmpty();
	}
}
