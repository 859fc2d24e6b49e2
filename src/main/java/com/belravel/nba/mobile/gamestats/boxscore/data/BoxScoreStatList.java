package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A titled section of team comparison stats (a Stats element holding Stat elements).
 */
public class BoxScoreStatList implements Serializable {

    public final String title;
    public final List<BoxScoreStat> stats = new ArrayList<>();

    public BoxScoreStatList(Node node) {
        String name = node.getAttributeWithName("Title");
        title = name == null ? "" : name;
        for (Node stat : node.getChildrenWithName("Stat")) {
            stats.add(new BoxScoreStat(stat));
        }
    }
}
