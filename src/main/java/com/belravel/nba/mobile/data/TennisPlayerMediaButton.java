package com.belravel.nba.mobile.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A button over a tennis player's recent media (a Button of RecentMediaButtons): its title and link.
 */
public class TennisPlayerMediaButton implements Serializable {

	public String title;
	public String url;

	public TennisPlayerMediaButton(Node node)
	{
		title = node.getAttributeWithName("Title");
		url = node.getAttributeWithName("URL");
	}
}
