package com.belravel.nba.mobile.gamestats.shottracker.data;

/**
 * A zone's shooting over the selected quarters: line1 "made/attempted", line2 the percentage text,
 * pct the fraction made.
 */
public class ShotRegion {
	public final String line1;
	public final String line2;
	public final float pct;

	public ShotRegion(String line1, String line2, float pct) {
		this.line1 = line1;
		this.line2 = line2;
		this.pct = pct;
	}
}
