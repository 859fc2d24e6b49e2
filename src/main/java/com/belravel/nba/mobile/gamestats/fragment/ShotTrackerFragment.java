/*
 * Shows a game's shots on the court for one team at a time. The feed, loaded under type 9, is
 * parsed into ShotTrackerData; populate picks the client team the first time, names the team
 * buttons and draws. The click handlers and show share two pieces of state, the chosen team and
 * the picked player. Team buttons change the team and drop the player, the choose button opens
 * PlayerPopup, and the popup's answer sets the player. show then redraws everything from that
 * state: the court icons, the made/attempted lines, the player view, the button selection and the
 * table.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.common.android.ui.AbsoluteIconView;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.shottracker.PlayerPopup;
import com.belravel.nba.mobile.gamestats.shottracker.PlayerView;
import com.belravel.nba.mobile.gamestats.shottracker.ShotTrackerTable;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotBreakdown;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerPlayer;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerShot;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerTeam;
import com.belravel.nba.rockets.R;

/**
 * The shot tracker of a game's screen (its tab, and its part of the overview): the shots of one
 * team on the court, the client team's first; the team buttons switch teams, and the player picked
 * from the team's list (PlayerPopup) narrows the court to his shots, shows his bio (PlayerView)
 * and adds his line to the table. When loaded it tells its parent, if that is a
 * LoadingCompleteListener.
 */
public class ShotTrackerFragment extends GameLoadingFragment<ShotTrackerData> implements PlayerPopup.PlayerSelectionListener {
    public static final String TAG = "ShotTrackerFragment";
    private static final int TYPE = 9;

    private View root;
    private ShotTrackerTeam.Team team;
    private ShotTrackerPlayer selectedPlayer;

    public ShotTrackerFragment() {
        super(TYPE);
    }

    public static ShotTrackerFragment newInstance(String gameId) {
        return withGame(new ShotTrackerFragment(), gameId);
    }

    /**
     * The tab type, 5, is separate from the loader type of 9.
     */
    public int getType() {
        return 5;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.shot_tracker_fragment, container, false);
        root.findViewById(R.id.st_button_team_away).setOnClickListener(this);
        root.findViewById(R.id.st_button_team_home).setOnClickListener(this);
        root.findViewById(R.id.st_choose_player).setOnClickListener(this);
        return root;
    }

    @Override
    protected void loadWithNode(int type, Node node) {
        if (type == TYPE) setData(new ShotTrackerData(node));
    }

    @Override
    protected void populate(int type) {
        super.populate(type);
        if (type != TYPE) return;
        ShotTrackerData data = getData();
        if (data != null) {
            // Only the first load sets the team, so a refresh keeps the team the user chose.
            if (team == null) {
                team = data.clientTeam;
            }
            ((TextView) root.findViewById(R.id.st_button_team_away)).setText(data.awayTeam.name);
            ((TextView) root.findViewById(R.id.st_button_team_home)).setText(data.homeTeam.name);
            show();
        }
        // The parent is told even when the feed gave no data, so it is not left waiting. It is
        // told under the fixed TAG, not under the tag the fragment was added with.
        notifyLoadingComplete(TAG);
    }

    @Override
    public void onClick(View v) {
        ShotTrackerData data = getData();
        // Before the feed loads the buttons do nothing, because show and the popup both need the
        // data.
        if (data == null) {
            return;
        }
        if (v.getId() == R.id.st_choose_player) {
            // The popup lists the shown team's players; the choice comes back through
            // onPlayerSelected.
            PlayerPopup.popup(requireActivity(), team(data), this);
        } else {
            ShotTrackerTeam.Team picked = v.getId() == R.id.st_button_team_home
                    ? ShotTrackerTeam.Team.HOME : ShotTrackerTeam.Team.AWAY;
            // Tapping the team already shown keeps the picked player and skips the redraw.
            if (picked != team) {
                // players belong to one team: switching drops the player
                team = picked;
                selectedPlayer = null;
                show();
            }
        }
    }

    @Override
    public void onPlayerSelected(ShotTrackerPlayer player) {
        selectedPlayer = player;
        show();
    }

    private ShotTrackerTeam team(ShotTrackerData data) {
        return team == ShotTrackerTeam.Team.HOME ? data.homeTeam : data.awayTeam;
    }

    /**
     * This needs loaded data and a set team. It is reached only from populate with data, or from
     * handlers that run after a check for data.
     */
    private void show() {
        ShotTrackerData data = getData();
        AbsoluteIconView court = root.findViewById(R.id.st_shot_court);
        court.clearIcons();
        // With no player picked, every shot of the team is drawn; otherwise only shots whose
        // player_id equals his id are drawn. A make gets the make icon, and anything else the miss
        // icon.
        for (ShotTrackerShot shot : team(data).shots) {
            if (selectedPlayer == null || selectedPlayer.id.equals(shot.player_id)) {
                court.addIcon(shot.type == ShotTrackerShot.Type.MAKE ? R.drawable.tracker_make_mob : R.drawable.tracker_miss_mob, shot.x, shot.y);
            }
        }
        for (ShotTrackerTeam t : new ShotTrackerTeam[]{data.awayTeam, data.homeTeam}) {
            // Both teams' lines are recomputed on each redraw over the whole game, with the paint
            // and two-point breakdowns pooled into one line.
            t.setStatsForFilters(line(t.freeThrowBreakdown), line(t.paintBreakdown, t.twoBreakdown), line(t.threeBreakdown));
        }
        PlayerView playerView = root.findViewById(R.id.st_player_view);
        if (selectedPlayer != null) {
            // The picked player's lines are recomputed the same way before the view is given him.
            selectedPlayer.setStatsForFilters(line(selectedPlayer.freeThrowBreakdown),
                    line(selectedPlayer.paintBreakdown, selectedPlayer.twoBreakdown), line(selectedPlayer.threeBreakdown));
            playerView.setData(selectedPlayer);
            playerView.setVisibility(View.VISIBLE);
        } else {
            playerView.setVisibility(View.GONE);
        }
        // Selected state marks the button of the team now shown.
        root.findViewById(R.id.st_button_team_away).setSelected(team == ShotTrackerTeam.Team.AWAY);
        root.findViewById(R.id.st_button_team_home).setSelected(team == ShotTrackerTeam.Team.HOME);
        ((ShotTrackerTable) root.findViewById(R.id.st_stat_table)).setData(data, selectedPlayer);
    }

    /**
     * "made/attempted" over the whole game, the breakdowns pooled.
     */
    private static String line(ShotBreakdown... breakdowns) {
        int made = 0;
        int attempted = 0;
        for (ShotBreakdown breakdown : breakdowns) {
            // Each breakdown gives, per quarter, an array of made then attempted. For example,
            // paint quarters of 2/3 and 1/2 pooled with a two-point quarter of 0/1 give "3/6".
            // With no breakdowns the result is "0/0".
            for (ShotTrackerShot.Quarter quarter : ShotTrackerShot.Quarter.values()) {
                made += breakdown.getQuarter(quarter)[0];
                attempted += breakdown.getQuarter(quarter)[1];
            }
        }
        return made + "/" + attempted;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_TRACKER;
    }
}
