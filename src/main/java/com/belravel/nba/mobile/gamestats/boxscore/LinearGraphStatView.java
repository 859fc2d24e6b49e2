package com.belravel.nba.mobile.gamestats.boxscore;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.rockets.R;

/**
 * One team comparison stat drawn as a line: the stat's name between the away value (left) and the
 * home value (right), over a bar split between the two teams' colours in proportion to their
 * values.
 */
public class LinearGraphStatView extends LinearLayout {

    /** Where the stat comes from; a box score stat reads its values from the Stat element. */
    public enum Type {
        BOX_SCORE
    }

    private final TextView statLabel;
    private final TextView awayValueLabel;
    private final TextView homeValueLabel;
    private final View awayBar;
    private final View homeBar;

    private String leftHeader = "";
    private String rightHeader = "";

    public LinearGraphStatView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.linear_graph_stat_view, this);
        statLabel = findViewById(R.id.linear_graph_stat_name);
        awayValueLabel = findViewById(R.id.linear_graph_stat_away_value);
        homeValueLabel = findViewById(R.id.linear_graph_stat_home_value);
        awayBar = findViewById(R.id.linear_graph_stat_away_bar);
        homeBar = findViewById(R.id.linear_graph_stat_home_bar);
    }

    /** The left (away) team's name, read out with its value. */
    public void setLeftHeader(String header) {
        leftHeader = header == null ? "" : header;
    }

    /** The right (home) team's name, read out with its value. */
    public void setRightHeader(String header) {
        rightHeader = header == null ? "" : header;
    }

    public void setColors(int awayColor, int homeColor) {
        awayBar.setBackgroundColor(awayColor);
        homeBar.setBackgroundColor(homeColor);
    }

    public void setValue(BoxScoreStat stat, Type type) {
        String away = !TextUtils.isEmpty(stat.awayValueText) ? stat.awayValueText : stat.away;
        String home = !TextUtils.isEmpty(stat.homeValueText) ? stat.homeValueText : stat.home;
        statLabel.setText(stat.name);
        awayValueLabel.setText(away);
        homeValueLabel.setText(home);

        // The numeric values size the bar; a stat that gives only its display texts is sized by
        // them. A reversed stat (lower is better) swaps the shares.
        float awayAmount = stat.getAwayValueAsFloat();
        float homeAmount = stat.getHomeValueAsFloat();
        if (awayAmount == 0 && homeAmount == 0) {
            awayAmount = stat.getValueAsInt(stat.away);
            homeAmount = stat.getValueAsInt(stat.home);
        }
        if (stat.reverse) {
            float swap = awayAmount;
            awayAmount = homeAmount;
            homeAmount = swap;
        }
        if (awayAmount + homeAmount <= 0) {
            awayAmount = 1;
            homeAmount = 1;
        }
        ((LayoutParams) awayBar.getLayoutParams()).weight = awayAmount;
        ((LayoutParams) homeBar.getLayoutParams()).weight = homeAmount;
        awayBar.requestLayout();

        setContentDescription(leftHeader + " " + away + ", " + stat.name + ", " + rightHeader + " " + home);
    }
}
