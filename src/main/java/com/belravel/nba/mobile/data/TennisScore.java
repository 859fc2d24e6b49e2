package com.belravel.nba.mobile.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The score of a tennis match (a Score element): its sets in order and, while a game is on, each
 * team's points in the current game.
 */
public class TennisScore implements Serializable {

	private static final String SET = "Set";
	private static final String TEAM_ONE_GAME_SCORE = "Team1GameScore";
	private static final String TEAM_TWO_GAME_SCORE = "Team2GameScore";

	public ArrayList<TennisScoreSet> scoreSets = new ArrayList<>();
	public String T1GameScore;
	public String T2GameScore;

	public TennisScore(Node node)
	{
		for (Node set : node.getChildrenWithName(SET)) {
			scoreSets.add(new TennisScoreSet(set));
		}
		T1GameScore = node.getAttributeWithName(TEAM_ONE_GAME_SCORE);
		T2GameScore = node.getAttributeWithName(TEAM_TWO_GAME_SCORE);
	}
}
