package com.belravel.nba.mobile.gamestats.gameflow.data;

/**
 * A line of the game flow's lead scale: its offset from the baseline in pixels and its label.
 */
public class ScaleLine {
	public final float y;
	public final String label;

	public ScaleLine(float y, String label) {
		this.y = y;
		this.label = label;
	}
}
