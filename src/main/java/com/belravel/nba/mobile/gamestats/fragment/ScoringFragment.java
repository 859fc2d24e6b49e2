package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPeriod;
import com.belravel.nba.rockets.R;

/**
 * The scoring summary of a game's overview: each period of the box score's scoring with its plays
 * (time, team, play, score). When loaded it tells its parent, under the tag it was added with, if
 * that is a LoadingCompleteListener.
 */
public class ScoringFragment extends GameLoadingFragment<BoxScoreData> {
    public static final String TAG = "ScoringFragment";
    private static final int TYPE = 8;

    private LinearLayout list;

    public ScoringFragment() {
        super(TYPE);
    }

    public static ScoringFragment newInstance(String gameId) {
        return withGame(new ScoringFragment(), gameId);
    }

    protected static <T extends ScoringFragment> T withGame(T fragment, String gameId) {
        Bundle args = new Bundle();
        args.putString(ARG_GAME_ID, gameId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }

    @Override
    protected void loadWithNode(int type, Node node) {
        if (type == TYPE) setData(new BoxScoreData(node));
    }

    @Override
    protected void populate(int type) {
        super.populate(type);
        if (type != TYPE) return;
        BoxScoreData data = getData();
        list.removeAllViews();
        if (data != null && data.scoringPeriods != null) {
            for (BoxScoreScoringPeriod period : data.scoringPeriods) {
                list.addView(row(period.name));
                for (BoxScoreScoringPeriod.Play play : period.plays) {
                    list.addView(row(play.time + "  " + play.team + "  " + play.description + "  " + play.score));
                }
            }
        }
        Fragment parent = getParentFragment();
        if (parent instanceof LoadingCompleteListener) {
            ((LoadingCompleteListener) parent).onLoadingComplete(getTag());
        }
    }

    private TextView row(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        return view;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
    }
}
