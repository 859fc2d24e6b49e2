/*
 * Loads box score data for one tennis game card and notifies the GameStatsListener when it
 * arrives. initLoaders builds one loader with loading type 2 and the game id. dispatchLoaders
 * depends on initLoaders having run first. Each XML response is parsed into a new BoxScoreData
 * and, as the only data source, marks the card loaded.
 */
package com.belravel.nba.mobile.gamestats.tennis;

import android.app.Application;

import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.rockets.R;

public class TennisStatsCardData extends GameStatsCardData
{	
	private int LOADING_TYPE_BOX = 2;
	
	private DataSupportLoader boxScoreLoader;
	
	private boolean boxDataLoaded;
	
	public TennisStatsCardData(String gameId, Application application, GameStatsCache.GameStatsListener listener)
	{
		super(gameId, application, listener, "TEN");
	}

	@Override
	protected void initLoaders()
	{
		(boxScoreLoader = new DataSupportLoader(LOADING_TYPE_BOX, application)
		{
			@Override
			protected String getLoadingId() 
			{
				return TennisStatsCardData.this.id;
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
				
				boxDataLoaded = true;
				
				// With one loader, allLoaded equals boxDataLoaded, so every completed load, first
				// or refreshed, notifies the listener.
				if(allLoaded())
				{
					listener.onGameStatsLoaded(id, TennisStatsCardData.this);
				}
			}
			// This callback and populateCallback do nothing, so only the Node-based response
			// changes the card.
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
		return boxDataLoaded;
	}

	@Override
	public void refresh() 
	{
		// Reset before dispatching so allLoaded stays false while the reload is pending.
		this.boxDataLoaded = false;
		
		this.dispatchLoaders();
	}
}
