/*
 * Lists the team stats sections of a game's box score in a ListView. BoxScorePartFragment loads
 * the feed under loader type 7 and then calls show on the main thread, but only while the view
 * exists, so the adapter made in onCreateView is always there. show rebuilds the whole row list:
 * for each section a header naming both teams, then the section's stat rows, then a padding row.
 * The finished list goes to the adapter, and a null box score leaves the list empty.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;
import com.belravel.nba.mobile.gamestats.boxscore.list.BoxScoreAdapter;
import com.belravel.nba.mobile.gamestats.boxscore.list.BoxScoreRow;

import java.util.ArrayList;

/**
 * The team stats tab of a game's screen: each stats section of the game's box score, the two
 * teams' values side by side, as BoxScoreActivity lists them (header, stat rows, padding).
 */
public class BoxScoreTabFragment extends BoxScorePartFragment {
    public static final String TAG = "BoxScoreTabFragment";
    private static final int TYPE = 7;

    private BoxScoreAdapter adapter;

    public BoxScoreTabFragment() {
        super(TYPE);
    }

    public static BoxScoreTabFragment newInstance(String gameId) {
        return withGame(new BoxScoreTabFragment(), gameId);
    }

    public int getType() {
        return TYPE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        // The adapter starts with no rows; rows arrive only when show runs after the feed has
        // loaded.
        adapter = new BoxScoreAdapter(inflater.getContext(), new ArrayList<BoxScoreRow>(), new Handler(Looper.getMainLooper()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    protected void show(BoxScoreData data) {
        ArrayList<BoxScoreRow> rows = new ArrayList<>();
        if (data != null) {
            for (BoxScoreStatList section : data.statsSections) {
                // Each section gets its own header, so the team names repeat once per section;
                // e.g. two sections of 3 stats each give 2 × (1 + 3 + 1) = 10 rows.
                rows.add(BoxScoreRow.statsHeader(data.awayTeam.name, data.homeTeam.name));
                for (BoxScoreStat stat : section.stats)
                    rows.add(BoxScoreRow.stat(stat));
                rows.add(new BoxScoreRow(BoxScoreRow.Type.Padding));
            }
        }
        // The rows are replaced, not appended to, so a refresh does not list the sections twice.
        adapter.setItems(rows);
    }
}
