package com.belravel.nba.mobile.gamestats.gameflow.data;

import java.io.Serializable;

/**
 * One scoring play of the game flow: where it falls in the game (x, a fraction of the game's
 * length), its time text, the score after it and the play itself.
 */
public class Point implements Serializable {
	public double x;
	public String time;
	public String home_score;
	public String away_score;
	public String home_team;
	public String away_team;
	public String player_name;
	public String player_detail;
	public String description;
	public String image_url;
}
