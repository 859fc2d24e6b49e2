package com.belravel.nba.mobile.gamestats.boxscore.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.gamestats.boxscore.data.MediaButton;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

/**
 * One row of the box score list. The type picks which of the fields the adapter draws: the score
 * row draws the game (data) with its watch (left) and listen (right) buttons, a stats header the
 * two team names, a stat row one comparison stat, a play header a period's name and a play row
 * one scoring play.
 */
public class BoxScoreRow implements View.OnClickListener {

    public enum Type {
        Score, StatsHeader, Stats, PlayHeader, Play, Padding
    }

    /**
     * A scoring play as the row shows it: time, team, text and the score after it.
     */
    public static class Play {
        public final String time;
        public final String team;
        public final String text;
        public final String score;

        public Play(BoxScoreScoringPeriod.Play play) {
            time = play.time;
            team = play.team;
            text = play.description;
            score = play.score;
        }
    }

    public final Type type;

    public BoxScoreData data;
    public BoxScoreStat stat;
    public Play play;
    public String heading;
    public String awayTeam;
    public String homeTeam;

    private Button leftButton;
    private Button rightButton;

    public BoxScoreRow(Type type) {
        this.type = type;
    }

    public static BoxScoreRow score(BoxScoreData data) {
        BoxScoreRow row = new BoxScoreRow(Type.Score);
        row.data = data;
        return row;
    }

    public static BoxScoreRow statsHeader(String awayTeam, String homeTeam) {
        BoxScoreRow row = new BoxScoreRow(Type.StatsHeader);
        row.awayTeam = awayTeam;
        row.homeTeam = homeTeam;
        return row;
    }

    public static BoxScoreRow stat(BoxScoreStat stat) {
        BoxScoreRow row = new BoxScoreRow(Type.Stats);
        row.stat = stat;
        return row;
    }

    public static BoxScoreRow playHeader(String heading) {
        BoxScoreRow row = new BoxScoreRow(Type.PlayHeader);
        row.heading = heading;
        return row;
    }

    public static BoxScoreRow play(BoxScoreScoringPeriod.Play play) {
        BoxScoreRow row = new BoxScoreRow(Type.Play);
        row.play = new Play(play);
        return row;
    }

    /** The left button opens the game's watch link; it shows the watch button's title. */
    public void addLeftButton(Button button) {
        leftButton = button;
        setTitle(button, data.watchButton);
    }

    /** The right button opens the game's listen link; it shows the listen button's title. */
    public void addRightButton(Button button) {
        rightButton = button;
        setTitle(button, data.listenButton);
    }

    private static void setTitle(Button button, MediaButton mediaButton) {
        if (mediaButton != null && !TextUtils.isEmpty(mediaButton.title))
            button.setText(mediaButton.title);
    }

    @Override
    public void onClick(View v) {
        MediaButton mediaButton = null;
        if (v == leftButton)
            mediaButton = data.watchButton;
        else if (v == rightButton)
            mediaButton = data.listenButton;

        // A game without the button's link opens nothing.
        if (mediaButton != null && mediaButton.ycUrl != null)
            YCUrlResolver.get().resolveUrl(mediaButton.ycUrl, v.getContext());
    }
}
