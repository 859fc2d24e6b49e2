/*
 * Loads box score data for one soccer game card and tells the GameStatsListener when it is ready.
 * initLoaders builds the single box score loader keyed by the game id. dispatchLoaders must run
 * after it because it uses that loader. Each XML response replaces boxScoreData and, since the box
 * score is the only source, counts at once as fully loaded.
 */
package com.belravel.nba.mobile.gamestats.soccer;

import android.app.Application;

import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.rockets.R;

/**
 * Class containing data for soccer game stats card
 */
public class SoccerStatsCardData extends GameStatsCardData
{	
	private int LOADING_TYPE_BOX = 1;
	
	private DataSupportLoader boxScoreLoader;
	
	private boolean boxLoaded;
	
	public SoccerStatsCardData(String gameId, Application application, GameStatsCache.GameStatsListener listener)
	{
		super(gameId, application, listener, "MLS");
	}

	@Override
	protected void initLoaders()
	{
		(boxScoreLoader = new DataSupportLoader(LOADING_TYPE_BOX, application)
		{
			@Override
			protected String getLoadingId() 
			{
				return SoccerStatsCardData.this.id;
			}
			@Override
			protected int getLoadingPath() 
			{
				return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
			}
		}).setLeagueParam(leagueParam);
		
		boxScoreLoader.reportLocationParameters(true);
	}

	@Override
	protected void dispatchLoaders() 
	{
		boxScoreLoader.dispatchLoad(new DataSupportLoader.LoadFunctionWrapper() 
		{	
			@Override
			public void loadCallback(Node node) 
			{
				boxScoreData = new BoxScoreData(node, id);
				
				boxLoaded = true;
				
				// allLoaded reflects only boxLoaded, so the listener fires on every successful box
				// score load, including each one after refresh.
				if(allLoaded())
				{
					listener.onGameStatsLoaded(id, SoccerStatsCardData.this);
				}
			}
			// The JSON and populate callbacks are empty, so only the Node-based load updates this
			// card.
			@Override
			public void loadJSONCallback(String json) 
			{
				
			}
			@Override
			public void populateCallback() 
			{
				
			}
		}, false);		
	}

	@Override
	public boolean allLoaded() 
	{
		return boxLoaded;
	}

	@Override
	public void refresh() 
	{
		// Clearing the flag first makes allLoaded report false until the new response arrives.
		this.boxLoaded = false;
		
		this.dispatchLoaders();
	}
}
