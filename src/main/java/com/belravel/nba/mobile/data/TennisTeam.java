/*
 * Builds one side of a tennis match from a node, keeping the raw Player and PlayerCard child lists
 * alongside the objects parsed from them. Singles uses only the first player and card, while
 * doubles also uses the second when it exists. With no Player children, blank TennisPlayer
 * placeholders are created instead, but missing cards stay null. The seed is kept as a string and
 * the winner flag is read as a boolean attribute.
 */
package com.belravel.nba.mobile.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class TennisTeam {
	
	//Nodes
	private static final String PLAYER = "Player";
	private static final String PLAYER_CARD = "PlayerCard";

	//Attributes
	private static final String SEED = "Seed";
	private static final String IS_WINNER = "IsWinner";
	
	public TennisPlayer playerOne;
	public TennisPlayer playerTwo;
	public TennisPlayerCard playerOneCard;
	public TennisPlayerCard playerTwoCard;
	public String seed;
	public boolean isWinner;
	public ArrayList<Node> players;
	public ArrayList<Node> playerCards;
	
	public TennisTeam(Node node, boolean isDoubles)
	{
		// The raw child list is kept in the public players field as well as being parsed below.
		players = node.getChildrenWithName(PLAYER);
		
		if(!players.isEmpty())
		{
			this.playerOne = new TennisPlayer(players.get(0));
			
			// Example: a doubles team with only one Player child gets a null playerTwo, and a
			// singles team with three Player children uses only the first.
			if(!isDoubles || players.size()<2)
			{
				this.playerTwo = null;
			}
			else
			{
				this.playerTwo = new TennisPlayer(players.get(1));
			}
		}
		else
		{
			// With no Player children, playerOne is never null: a blank player is used, and a
			// second blank one is added for doubles.
			this.playerOne = new TennisPlayer();
			
			if(isDoubles)
			{
				this.playerTwo = new TennisPlayer();
			}
			else
			{
				this.playerTwo = null;
			}
		}
		
		playerCards = node.getChildrenWithName(PLAYER_CARD);
		
		// Unlike players, cards get no placeholders, so with no PlayerCard children both card
		// fields stay null.
		if(!playerCards.isEmpty())
		{
			this.playerOneCard = new TennisPlayerCard(playerCards.get(0));
			
			if(!isDoubles || playerCards.size()<2)
			{
				this.playerTwoCard = null;
			}
			else
			{
				this.playerTwoCard = new TennisPlayerCard(playerCards.get(1));
			}
		}
		
		this.seed = node.getAttributeWithName(SEED);
		// The winner flag comes from the IsWinner attribute.
		this.isWinner = node.getBooleanAttributeWithName(IS_WINNER);
	}
	
	
}
