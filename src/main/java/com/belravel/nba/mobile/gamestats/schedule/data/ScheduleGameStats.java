package com.belravel.nba.mobile.gamestats.schedule.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A game of the team's schedule as the game stats feed gives it (a Game element): whether the
 * team plays at home, the team and the opponent's tricode, from which the schedule cards take
 * the two logos.
 */
public class ScheduleGameStats implements Serializable {
    public boolean home;
    public Team team;
    public String opponentTriCode;

    public ScheduleGameStats(Node node) {
        home = node.getBooleanAttributeWithName("Home");
        team = new Team(node.getChildWithName("Team"));
        opponentTriCode = node.getChildWithName("Opponent").getAttributeWithName("TriCode");
    }

    public static class Team implements Serializable {
        public String triCode;

        public Team(Node node) {
            triCode = node.getAttributeWithName("TriCode");
        }
    }
}
