package com.belravel.nba.mobile.gamestats.boxscore;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;
import com.belravel.nba.mobile.gamestats.boxscore.list.BoxScoreAdapter;
import com.belravel.nba.mobile.gamestats.boxscore.list.BoxScoreRow;
import com.belravel.nba.rockets.R;

import java.util.ArrayList;

/**
 * BoxScoreActivity shows one game's box score as a single list, for the leagues that do not use
 * the tabbed game stats screen: the score (or the preview before the game), then each stats
 * section with the two teams' values, then each period's scoring plays. The game is the id passed
 * in the launch intent.
 */
public class BoxScoreActivity extends LoadingActivity
{
	private BoxScoreData data;

	private ListView list;
	private BoxScoreAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The adapter must exist before populateViews gives it to the list, so it is built ahead
		// of super.onCreate.
		adapter = new BoxScoreAdapter(this, new ArrayList<BoxScoreRow>(), new Handler(Looper.getMainLooper()));
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean shouldAutoupdate()
	{
		// Only a game in progress keeps updating.
		return data != null && data.box_state == BoxScoreData.BoxState.CURRENT;
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.box_score_activity);
		list = (ListView) findViewById(R.id.box_score_activity_list);
		list.setAdapter(adapter);
	}

	@Override
	protected void loadWithNode(Node node)
	{
		data = new BoxScoreData(node);
	}

	@Override
	protected void populate()
	{
		if (data == null)
			return;

		ArrayList<BoxScoreRow> rows = new ArrayList<BoxScoreRow>();

		// The adapter draws the score row for a preview, a game in progress and a finished game.
		rows.add(BoxScoreRow.score(data));

		for (BoxScoreStatList section : data.statsSections)
		{
			rows.add(BoxScoreRow.statsHeader(data.awayTeam.name, data.homeTeam.name));
			for (BoxScoreStat stat : section.stats)
				rows.add(BoxScoreRow.stat(stat));
			rows.add(new BoxScoreRow(BoxScoreRow.Type.Padding));
		}

		for (BoxScoreScoringPeriod period : data.scoringPeriods)
		{
			rows.add(BoxScoreRow.playHeader(period.name));
			for (BoxScoreScoringPeriod.Play play : period.plays)
				rows.add(BoxScoreRow.play(play));
		}

		adapter.setItems(rows);
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_gs_container;
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
	}
}
