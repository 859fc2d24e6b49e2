/*
 * Holds one statistic compared between two teams. It is built either from plain values or from an
 * XML node whose Type attribute picks the display style. The node constructor reads the home/away
 * attributes and, when one is empty, falls back to Team2 for home and Team1 for away. Values stay
 * as strings and are turned into numbers only when a getter is called; the parsing helpers return
 * 0 for empty or unparseable text.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import android.text.TextUtils;
import android.util.Log;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * This class represents an abstract comparison statistic between two teams
 */
public class BoxScoreStat implements Serializable{

    private static final long serialVersionUID = 3482264756002192364L;
    public static final String TAG = "BoxScoreStat";

    /**
     * The various types of stats
     */
    public @interface Type {

        /**
         * The Type members are plain String constants inside an annotation type. The type field
         * holds the raw string from the node and is matched against these constants by text.
         */
        String STAT_HEADER = "StatHeader";

        /**
         * The type used to display stats as a simple comparison bar
         */
        String BAR = "Bar";

        /**
         * The type used to display stats as a simple comparison bar --> fill the whole remaining row.
         */
        String FULL_BAR = "FullBar";

        String SEMICIRCLE = "SemiCircle";

        String TEXT = "Text";

        String FIELD = "Field";

        String TEXT_HEADER = "TextHeader";

        String PERCENT_CIRCLE = "PercentCircle";

        String TEXT_PAIR = "TextPair";

        String FULL_VS_CIRCLE = "FullVSCircle";

        String VS_CIRCLE = "VSCircle";
    }

    // general
    public String type;
    /**
     * Neither constructor sets this field, so it stays false unless a caller assigns it.
     */
    public boolean isHome;
    /**
     * Set from the constructor argument or from the node's Max attribute. It is separate from the
     * per-team homeMax and awayMax strings.
     */
    public float max;
    public BoxScoreTeam homeTeam;
    public BoxScoreTeam awayTeam;

    // stats
    public String name;
    public boolean reverse;

    // values
    public String home, awayValue, teamOneValue, awayRank, teamTwo, awayMax;
    /**
     * In the node constructor, home, homeValue and homeMax take the Team2 attributes when empty,
     * and away, awayValue and awayMax take the Team1 ones. The teamOne* and teamTwo* fields always
     * keep the raw Team1 and Team2 reads.
     */
    public String away, homeValue, teamTwoValue, teamOne, teamOneMax, teamTwoMax, homeMax;

    // texts
    public String homeValueText;
    public String awayValueText;

    // field stats
    public String homeDescription;
    public String awayDescription;

    // flat stats
    public String homeRank;
    public String teamOneDetail, teamTwoDetail, description;

    /**
     * Only homeValue and awayValue are filled here. name, home, away and both max strings stay
     * null, so getHomeMaxAsFloat and getAwayMaxAsFloat return 0 for a stat built this way.
     */
    public BoxScoreStat(String type, String home, String away, String homeText, String awayText, float max) {
        this.type = type;
        this.homeValue = home;
        this.awayValue = away;
        this.homeValueText = homeText;
        this.awayValueText = awayText;
        this.max = max;
    }

    /**
     * Reads the stat from its XML node; the Team1/Team2 attributes serve as fallbacks for away/home.
     */
    public BoxScoreStat(Node node) {
        this.type = node.getAttributeWithName("Type");
        this.name = node.getAttributeWithName("Name");
        this.home = node.getAttributeWithName("Home");
        this.teamTwo = node.getAttributeWithName("Team2");
        // Each fallback runs after both reads. For example, Home="" with Team2="X" leaves home as
        // "X"; when both are empty, home takes whatever Team2 held.
        if(TextUtils.isEmpty(this.home)) this.home = this.teamTwo;
        this.homeValue = node.getAttributeWithName("HomeValue");
        this.teamTwoValue = node.getAttributeWithName("Team2Value");
        if(TextUtils.isEmpty(this.homeValue)) this.homeValue = this.teamTwoValue;
        this.homeMax = node.getAttributeWithName("HomeMax");
        this.teamTwoMax = node.getAttributeWithName("Team2Max");
        if(TextUtils.isEmpty(this.homeMax)) this.homeMax = this.teamTwoMax;
        this.away = node.getAttributeWithName("Away");
        this.teamOne = node.getAttributeWithName("Team1");
        if(TextUtils.isEmpty(this.away)) this.away = this.teamOne;
        this.awayValue = node.getAttributeWithName("AwayValue");
        this.teamOneValue = node.getAttributeWithName("Team1Value");
        if(TextUtils.isEmpty(this.awayValue)) this.awayValue = this.teamOneValue;
        this.awayMax = node.getAttributeWithName("AwayMax");
        this.teamOneMax = node.getAttributeWithName("Team1Max");
        if(TextUtils.isEmpty(this.awayMax)) this.awayMax = this.teamOneMax;
        this.homeDescription = node.getAttributeWithName("HomeDescription");
        this.awayDescription = node.getAttributeWithName("AwayDescription");
        // Unlike the fields above, reverse and max go through Node's typed readers, and what a
        // missing attribute yields depends on those readers.
        this.reverse = node.getBooleanAttributeWithName("Reverse");
        this.max = node.getFloatAttributeWithName("Max");
        this.homeRank = node.getAttributeWithName("HomeRank");
        this.awayRank = node.getAttributeWithName("AwayRank");
        this.teamOneDetail = node.getAttributeWithName("Team1Detail");
        this.teamTwoDetail = node.getAttributeWithName("Team2Detail");
        // Read from the text of a child element rather than from an attribute.
        this.description = node.getTextForChild("Description");
    }

    /**
     * Parses the given value as an int, returning 0 when it is empty or invalid
     */
    public int getValueAsInt(String value) {

        int intValue = 0;

        // Empty or null input returns 0 without logging. Text such as "12.5" fails
        // Integer.parseInt, is logged as a warning and also yields 0, so callers cannot tell
        // invalid input from a real zero.
        if(TextUtils.isEmpty(value)) {
            intValue = 0;
        } else {
            try {
                intValue = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                Log.w(TAG, "Error formatting BoxScoreStat", e);
            }
        }

        return intValue;
    }

    /**
     * Parses the given value as a float, returning 0 when it is empty or invalid
     */
    private float getValueAsFloat(String value) {

        float floatValue = 0;

        if(TextUtils.isEmpty(value)) {
            floatValue = 0;
        } else {
            try {
                // For example, "12.5" gives 12.5f, while "abc" throws, is logged and leaves
                // floatValue at 0.
                floatValue = Float.parseFloat(value);
            } catch (NumberFormatException e) {
                Log.w(TAG, "Error formatting BoxScoreStat", e);
            }
        }

        return floatValue;
    }

    /**
     * Each of these getters parses its field again on every call, with no caching; a missing value
     * reads as 0.
     */
    public float getHomeValueAsFloat() {
        return getValueAsFloat(homeValue);
    }

    public float getAwayValueAsFloat() {
        return getValueAsFloat(awayValue);
    }

    public float getHomeMaxAsFloat() {
        return getValueAsFloat(homeMax);
    }

    public float getAwayMaxAsFloat() {
        return getValueAsFloat(awayMax);
    }

}
