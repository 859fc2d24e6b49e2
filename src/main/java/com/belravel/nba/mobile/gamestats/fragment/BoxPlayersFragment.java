package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.home.cards.Style;
import com.belravel.nba.mobile.home.data.PlayerGameStats;
import com.belravel.nba.mobile.home.data.PlayerGameStats.SelectedTeam;
import com.belravel.nba.mobile.home.recycler.statsviewholders.PlayerStatSectionViews;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobileapp.databinding.BoxPlayersFragmentBinding;
import com.belravel.nba.rockets.R;

/**
 * The box score (players) tab of a game's screen, also shown by BoxPlayersActivity: the game's
 * score grid over its player stats feed (PlayerGameStats), each team's tables drawn as the F22
 * card draws them (PlayerStatSectionViews). The feed's selected team shows first; the two buttons,
 * named after the teams, switch teams, and a team without stats shows the feed's unavailable text.
 */
public class BoxPlayersFragment extends GameLoadingFragment<PlayerGameStats> {
    public static final String TAG = "BoxPlayersFragment";
    private static final int TYPE = 3;

    private BoxPlayersFragmentBinding binding;
    private SelectedTeam team;
    private boolean awayHasStats;
    private boolean homeHasStats;

    public BoxPlayersFragment() {
        super(TYPE);
    }

    public static BoxPlayersFragment newInstance(String gameId) {
        return withGame(new BoxPlayersFragment(), gameId);
    }

    public int getType() {
        return 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BoxPlayersFragmentBinding.inflate(inflater, container, false);
        awayButton().setOnClickListener(this);
        homeButton().setOnClickListener(this);
        // a grid kept by the child manager (after re-creation) goes back into the new frame
        Fragment grid = getChildFragmentManager().findFragmentByTag(ScoreGridFragment.TAG);
        getChildFragmentManager().beginTransaction()
                .replace(binding.scoreGrid.getId(), grid != null ? grid : ScoreGridFragment.newInstance(gameId), ScoreGridFragment.TAG)
                .commit();
        return binding.getRoot();
    }

    /** The away team's button: the left one, unless the app puts the home team on the left. */
    private TextView awayButton() {
        return Config.useHomeTeamOnLeft ? binding.boxPlayersSegButtons.boxPlayersSegRight : binding.boxPlayersSegButtons.boxPlayersSegLeft;
    }

    private TextView homeButton() {
        return Config.useHomeTeamOnLeft ? binding.boxPlayersSegButtons.boxPlayersSegLeft : binding.boxPlayersSegButtons.boxPlayersSegRight;
    }

    @Override
    protected void loadWithNode(int type, Node node) {
        if (type == TYPE) setData(new PlayerGameStats(node));
    }

    @Override
    protected void populate(int type) {
        super.populate(type);
        PlayerGameStats data = getData();
        if (type != TYPE || data == null) return;
        if (team == null) {
            team = data.getSelectedTeam();
        }
        awayButton().setText(data.getAwayTeam().getName());
        homeButton().setText(data.getHomeTeam().getName());
        binding.boxPlayersNoStats.setText(data.getUnavailableText());
        binding.awayStatsFrame.removeAllViews();
        binding.homeStatsFrame.removeAllViews();
        PlayerStatSectionViews sections = new PlayerStatSectionViews(requireContext(), new Style(new Node()), 0);
        awayHasStats = sections.addTeam(data.getAwayTeam(), binding.awayStatsFrame);
        homeHasStats = sections.addTeam(data.getHomeTeam(), binding.homeStatsFrame);
        show();
    }

    @Override
    public void onClick(View v) {
        if (getData() == null) return;
        team = v == homeButton() ? SelectedTeam.H : SelectedTeam.A;
        show();
    }

    /** Shows the chosen team's tables, or the unavailable text when it has none. */
    private void show() {
        boolean home = team == SelectedTeam.H;
        binding.homeStatsFrame.setVisibility(home ? View.VISIBLE : View.GONE);
        binding.awayStatsFrame.setVisibility(home ? View.GONE : View.VISIBLE);
        binding.boxPlayersNoStats.setVisibility((home ? homeHasStats : awayHasStats) ? View.GONE : View.VISIBLE);
        homeButton().setSelected(home);
        awayButton().setSelected(!home);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_PLAYER;
    }
}
