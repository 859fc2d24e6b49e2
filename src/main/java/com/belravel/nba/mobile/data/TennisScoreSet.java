/*
 * Holds one set of a tennis score, read entirely from the node's attributes. The set number, each
 * team's games and each team's tiebreak score are kept as raw strings. WinningTeam is turned into
 * two booleans, and at most one of them is true.
 */
package com.belravel.nba.mobile.data;

import com.belravel.common.android.xml.Node;

public class TennisScoreSet
{

	private static final String COLUMN = "Column";
	private static final String TEAM_ONE = "Team1";
	private static final String TEAM_TWO = "Team2";
	private static final String TEAM_ONE_TIE = "Team1Tiebreak";
	private static final String TEAM_TWO_TIE = "Team2Tiebreak";
	private static final String WINNING_TEAM = "WinningTeam";

	public String setNumber;
	public String teamOne;
	public String teamTwo;
	public String teamOneTiebreak;
	public String teamTwoTiebreak;
	public boolean teamOneWon;
	public boolean teamTwoWon;


	public TennisScoreSet(Node node)
	{
		// The set number comes from the Column attribute.
		this.setNumber = node.getAttributeWithName(COLUMN);
		this.teamOne = node.getAttributeWithName(TEAM_ONE);
		this.teamTwo = node.getAttributeWithName(TEAM_TWO);
		this.teamOneTiebreak = node.getAttributeWithName(TEAM_ONE_TIE);
		this.teamTwoTiebreak = node.getAttributeWithName(TEAM_TWO_TIE);
		// WinningTeam "1" marks team one as the winner and "2" marks team two. Any other value,
		// such as "0", leaves both flags false.
		if (node.getAttributeWithName(WINNING_TEAM).equals("1"))
		{
			this.teamOneWon = true;
			this.teamTwoWon = false;
		}
		else if (node.getAttributeWithName(WINNING_TEAM).equals("2"))
		{
			this.teamOneWon = false;
			this.teamTwoWon = true;
		}
		else
		{
			this.teamOneWon = false;
			this.teamTwoWon = false;
		}
	}

}
