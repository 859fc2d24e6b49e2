/*
 * Shows a single-choice dialog listing a team's players plus a leading team-wide entry, and
 * reports the pick through PlayerSelectionListener. popup builds two parallel arrays, labels and
 * ids, where index 0 is the team entry and indexes 1 onward follow team.keySet() order. The click
 * handler maps the clicked index back through the id array. The show step runs on the UI thread
 * through runOnUiThread.
 */
package com.belravel.nba.mobile.gamestats.shottracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerPlayer;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerTeam;
import com.belravel.nba.rockets.R;

public class PlayerPopup 
{
	public static interface PlayerSelectionListener {
		public void onPlayerSelected(ShotTrackerPlayer player);
	}

	public static void popup(final Activity activity, final ShotTrackerTeam team, final PlayerSelectionListener listener)
	{
		// Both arrays have one slot per player plus slot 0 for the team entry, so a team of 12
		// players gives length 13.
		final CharSequence items[] = new CharSequence[team.keySet().size()+1];
		final CharSequence itemIds[] = new CharSequence[team.keySet().size()+1];
		
		items[0] = activity.getResources().getString(R.string.player_popup_item_0, ShotTrackerActivity.upperCaseToInitialCase(team.name));
		itemIds[0] = String.valueOf(activity.getResources().getInteger(R.integer.player_popup_item_0_placeholder));
		
		int i=1;
		for(String key : team.keySet())
		{
			ShotTrackerPlayer p = team.get(key);
			
			items[i] = p.name;
			itemIds[i] = p.id;
			
			i++;
		}
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setTitle(activity.getResources().getString(R.string.player_popup_title));
		
		// Passing -1 leaves no entry checked at first, so any tap, including one on the team
		// entry, counts as a choice.
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener()
		{
		    public void onClick(DialogInterface dialog, int item) 
		    {
		    	ShotTrackerPlayer player = null;
		    	
		    	// Index 0 is the team entry, so the listener receives null, meaning no single
		    	// player.
		    	if(item != 0)
		    	{
		    		player = team.get(itemIds[item]);
		    	}
		    	
		    	if(listener != null)
		    	{
		    		listener.onPlayerSelected(player);
		    	}
		        
		    	dialog.dismiss();
		    }
		});

		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				try
				{
					// If the activity's window cannot host a dialog, show throws
					// BadTokenException; it is caught and the popup is simply not displayed.
					builder.show();
				}
				catch(WindowManager.BadTokenException e)
				{
					//Window not ready
					return;
				}
			}
		});
	}
}
