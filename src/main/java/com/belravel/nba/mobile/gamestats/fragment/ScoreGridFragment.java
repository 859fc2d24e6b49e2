/*
 * Draws a game's score grid as a TableLayout of three rows: a header of period names, then the
 * away and the home team codes, each followed by that team's value per period. show clears and
 * rebuilds the table on every load. It walks BoxScoreBoxPeriod.Column in declaration order,
 * skipping columns the box has no period for, and skipping the OT column unless the box says
 * overtime was played. BoxScorePartFragment then tells the parent that the grid has loaded.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

/**
 * The score grid of a game: one column a period (overtime when played) and the total, one row a
 * team, away above home. When loaded it tells its parent, if that is a LoadingCompleteListener.
 */
public class ScoreGridFragment extends BoxScorePartFragment {
    public static final String TAG = "ScoreGridFragment";
    private static final int TYPE = 2;

    private TableLayout grid;

    public ScoreGridFragment() {
        super(TYPE);
    }

    public static ScoreGridFragment newInstance(String gameId) {
        return withGame(new ScoreGridFragment(), gameId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        grid = new TableLayout(inflater.getContext());
        // Stretching every column spreads the cells over the full width, however many periods are
        // shown.
        grid.setStretchAllColumns(true);
        return grid;
    }

    @Override
    protected void show(BoxScoreData data) {
        // Clearing first keeps a refresh from stacking a second grid under the first, and leaves
        // the table empty when there is no box data.
        grid.removeAllViews();
        if (data == null || data.boxData == null) return;
        BoxScoreBoxData box = data.boxData;
        TableRow header = new TableRow(getContext());
        TableRow away = new TableRow(getContext());
        TableRow home = new TableRow(getContext());
        // The blank corner cell sits above the team code column, so each period name lines up over
        // its values.
        header.addView(cell(""));
        away.addView(cell(box.awayTriCode));
        home.addView(cell(box.homeTriCode));
        for (BoxScoreBoxPeriod.Column column : BoxScoreBoxPeriod.Column.values()) {
            BoxScoreBoxPeriod period = box.periods.get(column);
            // A skipped column is left out of all three rows together, which keeps them aligned;
            // e.g. with an OT period present but hasOT false, neither the header nor either team
            // row gets an OT cell.
            if (period == null || (column == BoxScoreBoxPeriod.Column.OT && !box.hasOT)) continue;
            header.addView(cell(period.name));
            away.addView(cell(period.away));
            home.addView(cell(period.home));
        }
        grid.addView(header);
        grid.addView(away);
        grid.addView(home);
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }
}
