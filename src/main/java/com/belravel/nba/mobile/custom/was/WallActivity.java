/*
 * Shows assist totals for a game together with a wall of brick images, one brick per assist, or a
 * list of recent games, depending on the game state. onCreate builds the season list adapter in
 * init before super.onCreate runs. populateViews then inflates the layout, keeps references to its
 * views and attaches that adapter to the list. loadWithNode parses a WallData into the shared data
 * field. populate writes that data into the views, switches panels by state, rebuilds the wall and
 * refills the list. Auto-update is requested only while the game state is CURRENT.
 */
package com.belravel.nba.mobile.custom.was;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.player.data.PlayerRecentGameStats;
import com.belravel.nba.rockets.R;

import java.util.ArrayList;

/**
 * WallActivity is the view controller for the Great Wall of Assists feature
 */
public class WallActivity extends LoadingActivity implements View.OnClickListener
{
	private static final int TOTAL_PADDING=5;	
	
	private TextView away_assists; // teams
	private TextView home_assists;
	private TextView total_assists;
	private View game_header; // header view
	private View totals_row;
	private TextView game_opponent; // header-specific views
	private TextView game_minutes;
	private TextView game_assists;
	private TextView game_info;
	private View season_header;
	private LinearLayout assistFrame;
	private ArrayListAdapter<SeasonRow> seasonAdapter;
	private ListView seasonList;
	
	private WallData data;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// init runs before super.onCreate, so seasonAdapter already exists if populateViews is
		// called during creation and hands it to the list.
		init();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle("Great Wall of Assists");
	}

	@Override
	public boolean shouldAutoupdate()
	{
		// No automatic updates are requested before the first load has filled data.
		if(data == null)
			return false;
		
		return (data.state == WallData.GameState.CURRENT);
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		data = new WallData(node);
	}
	
	@Override
	public void populateViews()
	{
		setContentView(R.layout.wall_activity);
		game_header = findViewById(R.id.wall_header_game);
		// The game header starts hidden and the totals row invisible, so they still take up space,
		// until populate has data to show.
		game_header.setVisibility(View.GONE);
		season_header = findViewById(R.id.wall_season_header);
		totals_row = findViewById(R.id.wall_activity_totals_row);
		totals_row.setVisibility(View.INVISIBLE);
		away_assists = (TextView)findViewById(R.id.wall_activity_away_total);
		home_assists = (TextView)findViewById(R.id.wall_activity_home_total);
		total_assists = (TextView)findViewById(R.id.wall_activity_total);
		game_minutes = (TextView)findViewById(R.id.wall_header_minutes);	
		game_assists = (TextView)findViewById(R.id.wall_header_assists);
		game_info = (TextView)findViewById(R.id.wall_header_state);
		game_opponent = (TextView)findViewById(R.id.wall_header_opponent);
		assistFrame = (LinearLayout)findViewById(R.id.wall_assist_frame);
		seasonList = (ListView)findViewById(R.id.wall_season_list);
		seasonList.setAdapter(seasonAdapter);
	}

	@Override
	protected void populate()
	{
		away_assists.setText(data.away);
		home_assists.setText(data.home);
		total_assists.setText(data.total);
		// The totals row becomes visible only once real values are in place.
		totals_row.setVisibility(View.VISIBLE);
		game_minutes.setText(data.game_minutes);
		game_assists.setText(data.game_assists);
		game_opponent.setText(data.game_opponent);
		game_info.setText(data.game_info);
		
		// depending on state, we display various views
		switch(data.state)
		{
			case CURRENT:
			case FINAL:
				game_header.setVisibility(View.VISIBLE);
				season_header.setVisibility(View.GONE);
				seasonList.setVisibility(View.GONE);
				assistFrame.setVisibility(View.VISIBLE);
				break;
			case PREVIEW:
				game_header.setVisibility(View.GONE);
				season_header.setVisibility(View.VISIBLE);
				seasonList.setVisibility(View.VISIBLE);
				assistFrame.setVisibility(View.GONE);
				break;
		}
		
		// display the game's wall regardless of current game state
		populateWall(data.game_assists_int);
		
		// season stats list
		ArrayList<SeasonRow> rows = new ArrayList<SeasonRow>();
		// Every populate call builds a fresh row list, one SeasonRow per recent game, so rows are
		// not carried over between loads.
		for(PlayerRecentGameStats game : data.gameStats.games)
		{
			rows.add(new SeasonRow(game));
		}
		seasonAdapter.setItems(rows);
		// invalidateViews forces the list's visible cells to redraw with the new items.
		seasonList.invalidateViews();
	}
	
	/**
	 * Lays out one brick ImageView per assist in horizontal rows inside assistFrame. Each row
	 * holds as many bricks as fit across the display width. For example, a 1080-pixel display and
	 * 100-pixel bricks give 10 columns, so 23 assists become rows of 10, 10 and 3. The last of
	 * these rows is padded with 7 invisible bricks.
	 */
	private void populateWall(int assists)
	{
		// Clears the previous wall, so repeated populate calls do not stack up rows.
		assistFrame.removeAllViews();
		LinearLayout row = null; // hold each row of the wall
		// A single Drawable instance is shared by every brick and spacer view.
		Drawable wallAssist = getResources().getDrawable(R.drawable.wall_assist);
		int wallAssistWidth = wallAssist.getIntrinsicWidth(); // get the width of the wall images
		// Integer division drops the remainder, so a partial brick that would not fit is left off
		// each row.
		int assistColumns = BaseConfig.DISPLAY_WIDTH/wallAssistWidth; // the number of wall' bricks each row can hold
		for (int counter = 0; counter < assists; counter++)
		{
			int unitNumber = counter%assistColumns; // where will this wall assist start.
			// A remainder of 0 starts a new row, which happens at counter 0, 10, 20 and so on when
			// there are 10 columns.
			if(unitNumber == 0)
			{
				// 0 is always at the begining of the row so make a new row
				row = new LinearLayout(WallActivity.this);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			
			ImageView wallAssistView = new ImageView(WallActivity.this);
			wallAssistView.setImageDrawable(wallAssist);
			
			if(row != null) row.addView(wallAssistView);
			
			// each row should fit entire screen and display left to right
			// we need to go ahead and pad rows that don't completely fill the pixel width
			if( counter == (assists-1) )
			{
				// Example: with 10 columns and a last brick at unitNumber 2, padding is 10 - 3 =
				// 7. A full last row gives unitNumber 9 and padding 0.
				int padding = (assistColumns - (unitNumber+1));
				for(int padCounter = 0; padCounter<padding; padCounter++)
				{
					ImageView spacerView = new ImageView(WallActivity.this);
					spacerView.setImageDrawable(wallAssist);
					// The spacers are INVISIBLE rather than GONE, so they keep their width and the
					// short last row lines up from the left like the full rows.
					spacerView.setVisibility(View.INVISIBLE);
					if(row != null) row.addView(spacerView);
				}
			}
			// add the row to the layout
			if( unitNumber == (assistColumns-1) || (counter == (assists-1)) )
				assistFrame.addView(row);
		}
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_tickets_feature;
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_WALL;
	}
	
	@Override
	protected boolean usesRefreshButton()
	{
		// A refresh button is shown for this screen.
		return true;
	}
    
	private void init()
	{
		// The season list adapter reuses a recycled cell when one is given and inflates a new one
		// otherwise. It then fills the game's date and the opponent, shown as "vs. " plus the name
		// for home games and "@ " plus the name for away games.
		seasonAdapter = new ArrayListAdapter<SeasonRow>(this)
		{
			@Override
			protected View getView(View v, SeasonRow item, int position)
			{
				if (v == null)
					v = inflate.inflate(R.layout.wall_season_list_cell, null);
				
				
					format.formatTextView(v, R.id.wall_season_list_cell_date, item.game.date);
					String opponentText = "";
					if(item.game.is_home)
					{
						opponentText = "vs. " + item.game.opponent;
					}
					else
					{
						opponentText = "@ " + item.game.opponent;
					}
					format.formatTextView(v, R.id.wall_season_list_cell_name, opponentText);
					
				return (v);
			}
			
			@Override
			public int getViewTypeCount()
			{	
				// All cells share one layout, so there is a single view type, number 0.
				return 1;
			}
			
			@Override
			public int getItemViewType(SeasonRow item)
			{
				return 0;
			}

			@Override
			public boolean isEnabled(int position)
			{
				// Returning false for every position makes the list rows non-clickable.
				return false;
			}
		};
	}
	
	/**
	 * Holder that wraps one PlayerRecentGameStats for the season list.
	 */
	public static class SeasonRow
	{
		public PlayerRecentGameStats game;
	
		public SeasonRow(PlayerRecentGameStats pg)
		{
			this.game = pg;
		}
	}
}
