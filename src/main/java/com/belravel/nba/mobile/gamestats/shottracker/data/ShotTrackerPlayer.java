package com.belravel.nba.mobile.gamestats.shottracker.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A player of a shot tracker team (a Player element): his bio, his shots counted by zone, and the
 * made/attempted texts last worked out for the selected quarters.
 */
public class ShotTrackerPlayer implements Serializable {

	public String id;
	public String name;
	public String number;
	public String position;
	public String height;
	public String weight;
	public String experience;
	public String college;

	public final ShotBreakdown freeThrowBreakdown = new ShotBreakdown();
	public final ShotBreakdown paintBreakdown = new ShotBreakdown();
	public final ShotBreakdown twoBreakdown = new ShotBreakdown();
	public final ShotBreakdown threeBreakdown = new ShotBreakdown();

	public String freeThrowStat = "";
	public String twoStat = "";
	public String threeStat = "";

	public ShotTrackerPlayer(Node node) {
		id = node.getAttributeWithName("ID");
		name = node.getAttributeWithName("Name");
		number = node.getAttributeWithName("Number");
		position = node.getAttributeWithName("Position");
		height = node.getAttributeWithName("Height");
		weight = node.getAttributeWithName("Weight");
		experience = node.getAttributeWithName("Experience");
		college = node.getAttributeWithName("College");
	}

	void addShot(ShotTrackerShot shot) {
		ShotBreakdown.count(shot, freeThrowBreakdown, paintBreakdown, twoBreakdown, threeBreakdown);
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
