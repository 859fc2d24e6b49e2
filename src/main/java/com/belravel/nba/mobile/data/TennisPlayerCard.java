package com.belravel.nba.mobile.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The card of a tennis player (a PlayerCard element): his name, picture, country and ranking.
 */
public class TennisPlayerCard implements Serializable {

	public String id;
	public String name;
	public String imageUrl;
	public String country;
	public String ranking;

	public TennisPlayerCard(Node node)
	{
		id = node.getTextForChild("ID");
		name = node.getTextForChild("Name");
		imageUrl = node.getTextForChild("ImageURL");
		country = node.getTextForChild("Country");
		ranking = node.getTextForChild("Ranking");
	}
}
