/*
 * Stat table view showing free-throw, two-point and three-point stat values for both teams and,
 * optionally, for one selected player. Each setData call stores the game data and player, then
 * populate discards the current children and inflates a fresh table layout. Every refresh
 * therefore starts from the layout's defaults before colors and values are applied. The
 * two-argument setData uses black for both header and value text.
 */
package com.belravel.nba.mobile.gamestats.shottracker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerPlayer;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerTeam;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.rockets.R;

public class ShotTrackerTable extends RelativeLayout
{
	private ShotTrackerData data;
	private ShotTrackerPlayer selectedPlayer;
	
	public ShotTrackerTable(Context context) 
	{
		this(context, null);
	}
	
	public ShotTrackerTable(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}
	
	public ShotTrackerTable(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);

		// Data is still null here, so only the empty layout is inflated and no colors are applied.
		populate(Color.BLACK, Color.BLACK);
	}
	
	public void setData(final ShotTrackerData data, final ShotTrackerPlayer player)
	{
		setData(data, player, Color.BLACK, Color.BLACK);
	}
	
	public void setData(final ShotTrackerData data, final ShotTrackerPlayer player, final int headerTextColor, final int valueTextColor)
	{
		this.data = data;
		this.selectedPlayer = player;
		
		populate(headerTextColor, valueTextColor);
	}
	
	/**
	 * Rebuilds the table and fills it with the current data and colors
	 */
	private void populate(final int headerTextColor, final int valueTextColor)
	{
		// Removing first keeps repeated setData calls from stacking one table on top of another.
		super.removeAllViews();
		
		final View view = inflate(getContext(), R.layout.shot_tracker_stat_table, null);
		super.addView(view);
		
		// With no data the table stays as freshly inflated, and the given colors are ignored.
		if(data == null)
		{
			return;
		}
		
		final int headerViewIds[] = {R.id.header_1, R.id.header_2, R.id.header_3, R.id.header_4};

		// The count 4 matches the four header ids above, so adding a header means changing both.
		for(int i=0; i<4; i++)
		{
			final TextView headerView = (TextView)findViewById(headerViewIds[i]);
			headerView.setTextColor(headerTextColor);
		}
		
		final int valueViewIds[] = {
				R.id.st_table_away_team,
				R.id.st_table_value_one_away,
				R.id.st_table_value_two_away,
				R.id.st_table_value_three_away,
			
				R.id.st_table_home_team,
				R.id.st_table_value_one_home,
				R.id.st_table_value_two_home,
				R.id.st_table_value_three_home
		};
		
		for(int i=0; i<valueViewIds.length; i++)
		{
			final TextView valueView = (TextView)findViewById(valueViewIds[i]);
			valueView.setTextColor(valueTextColor);
		}
		
		final ViewFormatter format = new ViewFormatter();
		
		final ShotTrackerTeam awayTeam;
		final ShotTrackerTeam homeTeam;
		
		// When this flag is set, data.homeTeam goes into the st_table_*_away views and
		// data.awayTeam into the *_home views. The locals awayTeam and homeTeam therefore name
		// view slots, not the game's sides.
		if(Config.useHomeTeamOnLeft)
		{
			awayTeam = data.homeTeam;
			homeTeam = data.awayTeam;
		}
		else
		{
			awayTeam = data.awayTeam;
			homeTeam = data.homeTeam;
		}
		
		format.formatTextView(view, R.id.st_table_away_team, awayTeam.name);
		format.formatTextView(view, R.id.st_table_home_team, homeTeam.name);
		
		format.formatTextView(view, R.id.st_table_value_one_away, awayTeam.freeThrowStat);
		format.formatTextView(view, R.id.st_table_value_two_away, awayTeam.twoStat);
		format.formatTextView(view, R.id.st_table_value_three_away, awayTeam.threeStat);
		
		format.formatTextView(view, R.id.st_table_value_one_home, homeTeam.freeThrowStat);
		format.formatTextView(view, R.id.st_table_value_two_home, homeTeam.twoStat);
		format.formatTextView(view, R.id.st_table_value_three_home, homeTeam.threeStat);
		
		
		// The player's stat cells are written only when a player is given. Otherwise the row is
		// hidden with GONE rather than INVISIBLE, so it takes no space.
		if(selectedPlayer != null)
		{
			DLog.v("Setting player stats in stat table");
			
			format.formatTextView(view, R.id.st_table_player_name, selectedPlayer.name);
			format.formatTextView(view, R.id.st_table_value_one_player, selectedPlayer.freeThrowStat);
			format.formatTextView(view, R.id.st_table_value_two_player, selectedPlayer.twoStat);
			format.formatTextView(view, R.id.st_table_value_three_player, selectedPlayer.threeStat);
			
			format.setViewVisibility(view, R.id.st_table_player_row, View.VISIBLE);
		}
		else
		{
			DLog.v("Hiding player stats in stat table");
			format.setViewVisibility(view, R.id.st_table_player_row, View.GONE);
		}
		
		super.invalidate();
	}
}
