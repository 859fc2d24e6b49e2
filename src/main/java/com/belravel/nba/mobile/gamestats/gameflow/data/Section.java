package com.belravel.nba.mobile.gamestats.gameflow.data;

import java.io.Serializable;

/**
 * One period of the game flow: its span (start and end, fractions of the game's length), its label,
 * the points each team scored in it and the totals at its end.
 */
public class Section implements Serializable {
	public double start;
	public double end;
	public String label;
	public String homeScore;
	public String awayScore;
	public String homeTotalScore;
	public String awayTotalScore;
}
