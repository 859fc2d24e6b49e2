package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The scoring (or penalty) plays of one period: its name and each play's time, team, text and the score after it.
 */
public class BoxScoreScoringPeriod implements Serializable {

    public static class Play implements Serializable {
        public final String time;
        public final String team;
        public final String description;
        public final String score;

        public Play(Node node) {
            time = node.getAttributeWithName("Time");
            team = node.getAttributeWithName("Team");
            description = node.getAttributeWithName("Description");
            score = node.getAttributeWithName("Score");
        }
    }

    public final String name;
    public final List<Play> plays = new ArrayList<>();

    public BoxScoreScoringPeriod(Node node) {
        name = node.getAttributeWithName("Name");
        for (Node play : node.getChildrenWithName("Play")) {
            plays.add(new Play(play));
        }
    }
}
