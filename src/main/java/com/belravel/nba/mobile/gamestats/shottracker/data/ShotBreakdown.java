package com.belravel.nba.mobile.gamestats.shottracker.data;

import java.io.Serializable;

/**
 * Shots made and attempted in one zone, per quarter: getQuarter gives {made, attempted}.
 */
public class ShotBreakdown implements Serializable {

	private final int[][] quarters = new int[ShotTrackerShot.Quarter.values().length][2];

	public int[] getQuarter(ShotTrackerShot.Quarter quarter) {
		return quarters[quarter.ordinal()];
	}

	public void add(ShotTrackerShot shot) {
		int[] counts = getQuarter(shot.quarter);
		if (shot.type == ShotTrackerShot.Type.MAKE) {
			counts[0]++;
		}
		counts[1]++;
	}

	/**
	 * Counts the shot in the breakdown of its zone.
	 */
	static void count(ShotTrackerShot shot, ShotBreakdown freeThrow, ShotBreakdown paint, ShotBreakdown two, ShotBreakdown three) {
		switch (shot.zone) {
			case FREE_THROW: freeThrow.add(shot); break;
			case PAINT: paint.add(shot); break;
			case THREE: three.add(shot); break;
			default: two.add(shot); break;
		}
	}
}
