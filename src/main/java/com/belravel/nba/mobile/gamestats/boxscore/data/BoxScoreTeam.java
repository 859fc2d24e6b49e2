/*
 * Holds one team's box score data, read from an XML node: names, tri-code, score, fouls, timeouts,
 * records, recent results and the game outcome. The constructor copies most attributes straight
 * into public fields and derives a few others: logoId falls back to triCode, the totalTimeouts
 * default depends on the league, and gameResult maps a W/L/T code through Result. Recent results
 * come from the Result children of a Last child element.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import android.text.TextUtils;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents the data necessary for a single team in a box score
 */
public class BoxScoreTeam implements Serializable {

    private static final long serialVersionUID = 7638727977162841511L;

    private static final String ATTR_NAME = "FullName";
    private static final String ATTR_MASCOT = "Name";
    private static final String ATTR_FOULS = "Fouls";
    private static final String ATTR_TRI = "TriCode";
    private static final String ATTR_DIVISON = "Division";
    private static final String ATTR_DIV_RANK = "DivRank";
    private static final String ATTR_REC = "Record";
    private static final String ATTR_LEAGUE = "League";
    private static final String ATTR_TIMEOUTS = "Timeouts";
    private static final String ATTR_WLT = "WLT";

    /**
     * Matching is exact and case-sensitive, so "w" or an empty code gives UNKNOWN.
     */
    public enum Result implements Serializable {
        WIN, LOSS, TIE, UNKNOWN;

        /**
         * @param str the W/L/T code
         * @return the matching result, or UNKNOWN
         */
        public static Result fromString(String str) {
            // Calling equals on the literal means a null code falls through to UNKNOWN instead of
            // throwing.
            if ("W".equals(str))
                return WIN;

            if ("L".equals(str))
                return LOSS;

            if ("T".equals(str))
                return TIE;

            return UNKNOWN;
        }
    }

    public String record;
    public String name;
    public String full_name;
    public String triCode;
    public String logoUrl;
    public String logoId;
    public String score;
    public String scoreDetail;
    public String scoreDetailFull;
    public boolean hasPossession;

    public String fouls;
    public int timeouts;

    public String id;
    public String league;
    public String ladderPosition;
    public String division;
    public String divRank;

    public Result gameResult;
    /**
     * Created here so the constructor can add to it straight away; nothing ever clears it.
     */
    public List<String> lastResults = new ArrayList<String>();

    // Home/Away Records
    public String homeRecord, awayRecord;

    public String rankDescription;

    public int totalTimeouts;

    public boolean showTimeOuts;

    /**
     * Reads the team from its XML node
     */
    public BoxScoreTeam(Node node) {

        this.id = node.getAttributeWithName("Id");
        this.full_name = node.getAttributeWithName(ATTR_NAME);
        this.triCode = node.getAttributeWithName(ATTR_TRI);

        this.league = node.getAttributeWithName(ATTR_LEAGUE);
        this.name = node.getAttributeWithName(ATTR_MASCOT);
        this.record = node.getAttributeWithName(ATTR_REC);

        this.score = node.getAttributeWithName("Score");
        this.scoreDetail = node.getAttributeWithName("ScoreDetail");
        this.logoUrl = node.getAttributeWithName("LogoUrl");

        this.logoId = node.getAttributeWithName("LogoId");
        // With no LogoId attribute (null or empty), the tri-code is used as the logo id.
        if (TextUtils.isEmpty(logoId))
            this.logoId = triCode;

        this.fouls = node.getAttributeWithName(ATTR_FOULS);
        this.ladderPosition = node.getAttributeWithName("LadderPosition");
        this.division = node.getAttributeWithName(ATTR_DIVISON);
        this.divRank = node.getAttributeWithName(ATTR_DIV_RANK);

        this.scoreDetailFull = node.getAttributeWithName("ScoreDetailFull");
        this.hasPossession = node.getBooleanAttributeWithName("Poss");
        // 0 is passed as the fallback value for a missing Timeouts attribute.
        this.timeouts = node.getIntAttributeWithName(ATTR_TIMEOUTS, 0);

        // Each Result child under Last adds its Value attribute, in the order the node returns
        // them; with no Result children the list stays empty.
        Node gameInfo = node.getChildWithName("Last");
        List<Node> results = gameInfo.getChildrenWithName("Result");
        for (Node result : results) {
            this.lastResults.add(result.getAttributeWithName("Value"));
        }

        this.homeRecord = node.getAttributeWithName("HomeRecord");
        this.awayRecord = node.getAttributeWithName("AwayRecord");

        this.rankDescription = node.getAttributeWithName("RankDescription");
        // The TotalTimeouts fallback is 7 when league equals "NBA" in any letter case (for example
        // "nba") and 3 otherwise. league is dereferenced here, so the node must supply it.
        this.totalTimeouts = node.getIntAttributeWithName("TotalTimeouts", league.equalsIgnoreCase("NBA") ? 7 : 3);

        this.showTimeOuts = node.getBooleanAttributeWithName("ShowTO");

        // An absent or unrecognised WLT code gives Result.UNKNOWN, so gameResult is never null.
        this.gameResult = Result.fromString(node.getAttributeWithName(ATTR_WLT));
    }
}
