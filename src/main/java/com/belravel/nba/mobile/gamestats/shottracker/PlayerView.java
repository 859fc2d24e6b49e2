/*
 * Compound view that inflates one player card layout and fills its text fields from a
 * ShotTrackerPlayer, while the thumbnail is set separately by setPlayerImage. Every constructor
 * funnels into the three-argument one, which inflates the layout before anything is formatted.
 * setData stores the player and repopulates the fields.
 */
package com.belravel.nba.mobile.gamestats.shottracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerPlayer;
import com.belravel.nba.rockets.R;

public class PlayerView extends RelativeLayout
{
	private ShotTrackerPlayer data;
	
	private ViewFormatter format;
	
	public PlayerView(Context context) 
	{
		this(context, null);
	}
	
	public PlayerView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}
	
	public PlayerView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		final View view = inflate(getContext(), R.layout.shot_tracker_player_view, null);
		super.addView(view);
		
		format = new ViewFormatter();
		
		// At construction data is still null, so this call returns at once and the layout keeps
		// its defaults.
		populate();
	}
	
	public void setData(final ShotTrackerPlayer data)
	{
		this.data = data;
		
		populate();
	}
	
	public void setPlayerImage(Bitmap image)
	{
		format.formatImageView(this, R.id.tracker_player_view_thumb, image);
	}
	
	private void populate()
	{
		// A null player leaves whatever text the previous player put in the fields, because
		// nothing is cleared.
		if(data == null)
		{
			return;
		}
		
		format.formatTextView(this, R.id.tracker_player_view_name, data.name);
		// The number is prefixed with a hash, so 13 shows as "#13".
		format.formatTextView(this, R.id.tracker_player_view_number, "#"+data.number);
		format.formatTextView(this, R.id.tracker_player_view_position, data.position);
		format.formatTextView(this, R.id.tracker_player_view_height, data.height);
		format.formatTextView(this, R.id.tracker_player_view_weight, data.weight);
		format.formatTextView(this, R.id.tracker_player_view_years_pro, data.experience);
		format.formatTextView(this, R.id.tracker_player_view_college, data.college);
		
		super.invalidate();
	}
}
