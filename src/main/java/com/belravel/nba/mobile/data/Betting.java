package com.belravel.nba.mobile.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A game's betting line (a Betting element): the sportsbook link and each side's odds.
 */
public class Betting implements Serializable {

	public String url;
	public String homeOdds;
	public String awayOdds;

	public Betting(Node node)
	{
		url = node.getAttributeWithName("Url");
		homeOdds = node.getAttributeWithName("Home");
		awayOdds = node.getAttributeWithName("Away");
	}
}
