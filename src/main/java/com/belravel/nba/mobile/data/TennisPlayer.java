package com.belravel.nba.mobile.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A player of a tennis team (a Player element): his id and name, his country, and whether he is
 * serving. The empty player stands in for a missing one.
 */
public class TennisPlayer implements Serializable {

	public String id = "";
	public String fullName = "";
	public String country = "";
	public String displayName = "";
	public String logoId = "";
	public boolean isServing = false;

	public TennisPlayer()
	{
	}

	public TennisPlayer(Node node)
	{
		id = text(node.getAttributeWithName("ID"));
		fullName = text(node.getAttributeWithName("FullName"));
		country = text(node.getAttributeWithName("Country"));
		displayName = text(node.getAttributeWithName("DisplayName"));
		logoId = text(node.getAttributeWithName("LogoId"));
		isServing = node.getBooleanAttributeWithName("IsServing");
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
