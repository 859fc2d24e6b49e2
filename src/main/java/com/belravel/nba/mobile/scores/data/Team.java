/*
 * Holds one side of a game, read from a team node's attributes. The two-argument constructor first
 * runs the one-argument one and then adds the tennis players, seed and IsWinner flag, so a tennis
 * team also carries the basketball fields.
 */
package com.belravel.nba.mobile.scores.data;

import android.text.TextUtils;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.data.TennisPlayer;

import java.io.Serializable;
import java.util.ArrayList;

public class Team implements Serializable {

	public boolean poss;
    public String triCode;
    public String score;
    public String record;
    public String name;
    public String logoId;
    public boolean winner;

    public ArrayList<Node> players;

    public TennisPlayer playerOne;
    public TennisPlayer playerTwo;
    public String seed;
    public boolean isWinner;

    private static final long serialVersionUID = 2244101259324906915L;

    public Team(Node root, boolean isDoubles) {
        this(root);

        players = root.getChildrenWithName(PLAYER);

        // With Player children, the first becomes playerOne and, in doubles, the second becomes
        // playerTwo. With none, default-constructed TennisPlayer objects are used, so playerOne is
        // never null after this constructor. In singles, playerTwo is null in both branches.
        if (players.size() > 0)
        {
        	playerOne = new TennisPlayer(players.get(0));
        	if (isDoubles)
        	{
        		playerTwo = new TennisPlayer(players.get(1));
        	}
        	else
        	{
        		playerTwo = null;
        	}
        }
        else {
        	playerOne = new TennisPlayer();
        	if (isDoubles)
        	{
        		playerTwo = new TennisPlayer();
        	}
        	else
        	{
        		playerTwo = null;
        	}
        }

        seed = root.getAttributeWithName(SEED);
        isWinner = root.getBooleanAttributeWithName(IS_WINNER);

    }

    public Team(Node root) {

        // Possession is true only for the text "true" in any letter case; for example, "True"
        // gives true and "1" gives false.
        poss = root.getAttributeWithName(ATTR_POSS).toUpperCase().equals("TRUE");
        triCode = root.getAttributeWithName(ATTR_TRI);
        score = root.getAttributeWithName(ATTR_SCORE);
        record = root.getAttributeWithName(ATTR_REC);
        name = root.getAttributeWithName(ATTR_NAME);
        logoId = root.getAttributeWithName("LogoId");
        // An empty or missing LogoId falls back to the tri-code.
        if(TextUtils.isEmpty(logoId))
            logoId = triCode;
        // winner comes from the Winner attribute, separate from isWinner, which only the
        // two-argument constructor reads from IsWinner.
        winner = root.getBooleanAttributeWithName("Winner");
    }

	private static final String ATTR_POSS = "Poss";
	private static final String ATTR_TRI = "TriCode";
	private static final String ATTR_SCORE = "Score";
	private static final String ATTR_REC = "Record";
	private static final String ATTR_NAME = "Name";
	private static final String PLAYER = "Player";
	private static final String SEED = "Seed";
	private static final String IS_WINNER = "IsWinner";

}
