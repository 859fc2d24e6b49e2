package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.rockets.R;

/**
 * The score grid of a game: one column a period (overtime when played) and the total, one row a
 * team, away above home. When loaded it tells its parent, if that is a LoadingCompleteListener.
 */
public class ScoreGridFragment extends GameLoadingFragment<BoxScoreData> {
    public static final String TAG = "ScoreGridFragment";
    private static final int TYPE = 2;

    private TableLayout grid;

    public ScoreGridFragment() {
        super(TYPE);
    }

    public static ScoreGridFragment newInstance(String gameId) {
        Bundle args = new Bundle();
        args.putString(ARG_GAME_ID, gameId);
        ScoreGridFragment fragment = new ScoreGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        grid = new TableLayout(inflater.getContext());
        grid.setStretchAllColumns(true);
        return grid;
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
        grid.removeAllViews();
        if (data != null && data.boxData != null) {
            BoxScoreBoxData box = data.boxData;
            TableRow header = new TableRow(getContext());
            TableRow away = new TableRow(getContext());
            TableRow home = new TableRow(getContext());
            header.addView(cell(""));
            away.addView(cell(box.awayTriCode));
            home.addView(cell(box.homeTriCode));
            for (BoxScoreBoxPeriod.Column column : BoxScoreBoxPeriod.Column.values()) {
                BoxScoreBoxPeriod period = box.periods.get(column);
                if (period == null || (column == BoxScoreBoxPeriod.Column.OT && !box.hasOT)) continue;
                header.addView(cell(period.name));
                away.addView(cell(period.away));
                home.addView(cell(period.home));
            }
            grid.addView(header);
            grid.addView(away);
            grid.addView(home);
        }
        Fragment parent = getParentFragment();
        if (parent instanceof LoadingCompleteListener) {
            ((LoadingCompleteListener) parent).onLoadingComplete(TAG);
        }
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
    }
}
