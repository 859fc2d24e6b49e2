/*
 * Builds a game's line score from the Score element. Period elements are placed in columns by
 * their order, overtime is noted, and the total is added last. The team names and codes are stored
 * as they are passed in.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * A game's line score (the Score element): the teams' names, the game state, and one column per
 * period (Period elements in order ONE, TWO, THREE, FOUR, then OT when there is overtime), with
 * the Total.
 */
public class BoxScoreBoxData implements Serializable {

    public final String homeTeam;
    public final String awayTeam;
    public final String homeTriCode;
    public final String awayTriCode;
    public final String homeFullName;
    public final String awayFullName;
    public final String state;
    public final boolean hasOT;
    public final HashMap<BoxScoreBoxPeriod.Column, BoxScoreBoxPeriod> periods = new HashMap<>();

    public BoxScoreBoxData(Node node, String homeTeam, String awayTeam, BoxScoreData.BoxState boxState,
                           String homeTriCode, String awayTriCode, String homeFullName, String awayFullName) {
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.homeTriCode = homeTriCode;
        this.awayTriCode = awayTriCode;
        this.homeFullName = homeFullName;
        this.awayFullName = awayFullName;
        String stateText = node.getTextForChild("State");
        // The State text is used when present; otherwise the box state's name, and an empty string
        // when there is no box state either.
        state = stateText != null ? stateText : boxState == null ? "" : boxState.toString();
        List<Node> periodNodes = node.getChildrenWithName("Period");
        BoxScoreBoxPeriod.Column[] columns = {BoxScoreBoxPeriod.Column.ONE, BoxScoreBoxPeriod.Column.TWO,
                BoxScoreBoxPeriod.Column.THREE, BoxScoreBoxPeriod.Column.FOUR, BoxScoreBoxPeriod.Column.OT};
        // The i-th Period fills the i-th column: three periods fill ONE to THREE and leave FOUR
        // out, and any Period after the fifth is ignored.
        for (int i = 0; i < periodNodes.size() && i < columns.length; i++) {
            periods.put(columns[i], new BoxScoreBoxPeriod(periodNodes.get(i)));
        }
        // hasOT is true only when there are at least five Period elements. It is checked before
        // TOTAL is added.
        hasOT = periods.containsKey(BoxScoreBoxPeriod.Column.OT);
        periods.put(BoxScoreBoxPeriod.Column.TOTAL, new BoxScoreBoxPeriod(node.getChildWithName("Total")));
    }
}
