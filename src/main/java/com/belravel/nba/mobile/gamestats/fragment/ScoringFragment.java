package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPeriod;

/**
 * The scoring summary of a game's overview: each period of the box score's scoring with its plays
 * (time, team, play, score). When loaded it tells its parent, under the tag it was added with, if
 * that is a LoadingCompleteListener.
 */
public class ScoringFragment extends BoxScorePartFragment {
    public static final String TAG = "ScoringFragment";
    private static final int TYPE = 8;

    private LinearLayout list;

    public ScoringFragment() {
        super(TYPE);
    }

    public static ScoringFragment newInstance(String gameId) {
        return withGame(new ScoringFragment(), gameId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }

    @Override
    protected void show(BoxScoreData data) {
        list.removeAllViews();
        if (data == null || data.scoringPeriods == null) return;
        for (BoxScoreScoringPeriod period : data.scoringPeriods) {
            list.addView(row(period.name));
            for (BoxScoreScoringPeriod.Play play : period.plays) {
                list.addView(row(play.time + "  " + play.team + "  " + play.description + "  " + play.score));
            }
        }
    }

    private TextView row(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        return view;
    }
}
