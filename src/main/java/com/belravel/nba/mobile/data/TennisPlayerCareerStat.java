package com.belravel.nba.mobile.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The career stat on a tennis player's page (the Stat of PlayerCardStats1): its name and value.
 */
public class TennisPlayerCareerStat implements Serializable {

	public String name;
	public String value;

	public TennisPlayerCareerStat(Node node)
	{
		name = node.getAttributeWithName("Name");
		value = node.getAttributeWithName("Value");
	}
}
