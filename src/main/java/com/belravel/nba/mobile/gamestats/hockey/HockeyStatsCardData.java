/*
 * Loads one game's box score for a hockey stats card. initLoaders builds a loader keyed by the
 * card id and box score path, with the league parameter. dispatchLoaders runs it, and its XML
 * callback stores BoxScoreData, marks the card loaded and notifies the listener. refresh clears
 * the flag and loads again.
 */
package com.belravel.nba.mobile.gamestats.hockey;

import android.app.Application;

import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.rockets.R;

public class HockeyStatsCardData extends GameStatsCardData
{	
	private boolean boxLoaded;
	
	private DataSupportLoader boxScoreLoader;
	private int LOADING_TYPE_BOX = 1;
	
	public HockeyStatsCardData(String id, Application app, GameStatsCache.GameStatsListener listener, String league)
	{
		// A null league falls back to NHL.
		super(id, app, listener, league==null?"NHL":league);
	}	
	
	
	@Override
	protected void initLoaders() 
	{
		(boxScoreLoader = new DataSupportLoader(LOADING_TYPE_BOX, application)
		{
			@Override
			protected String getLoadingId() { return HockeyStatsCardData.this.id; }
			@Override
			protected int getLoadingPath() { return R.string.LOADING_PATH_GAMESTATS_BOXSCORE; }
		}).setLeagueParam(leagueParam);		
	}
	
	@Override
	protected void dispatchLoaders() 
	{
		boxScoreLoader.dispatchLoad(new DataSupportLoader.LoadFunctionWrapper()
		{
			@Override
			public void loadCallback(Node results) 
			{
				// Only this XML callback sets state; the JSON and populate callbacks do nothing.
				boxScoreData = new BoxScoreData(results, id);
				boxLoaded = true;
				
				if (allLoaded()) { listener.onGameStatsLoaded(id, HockeyStatsCardData.this); }
			}

			@Override
			public void loadJSONCallback(String json) { }

			@Override
			public void populateCallback() { }			
		}, false);
	}	
	
	
	@Override
	public boolean allLoaded() { return boxLoaded; }	
	
	@Override
	public void refresh() 
	{
		// Cleared first so allLoaded reports false until the new result arrives.
		boxLoaded = false;
		dispatchLoaders();
	}
}
