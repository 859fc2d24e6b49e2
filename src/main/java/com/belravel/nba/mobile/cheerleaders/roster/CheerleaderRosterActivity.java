/*
 * Shows a cheerleader roster as a two-column RecyclerView grid, using data that comes either from
 * the launch intent or from a loaded XML node. onCreate copies the intent's list extras into
 * galleryData and rosterData. loadRequired reports loading as needed only while rosterData is
 * still null, and loadWithNode then builds rosterData from the node. populateViews sets up the
 * grid, and populate later binds a CheerleaderRecyclerViewAdapter over rosterData. Nothing in this
 * class reads galleryData after it is set.
 */
package com.belravel.nba.mobile.cheerleaders.roster;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.cheerleaders.CheerleaderRecyclerViewAdapter;
import com.belravel.nba.mobile.cheerleaders.PhotoThumbsView;
import com.belravel.nba.rockets.R;

import java.util.ArrayList;

/**
 * CheerleaderRosterActivity displays the cheerleader roster in a two-column grid.
 */
public class CheerleaderRosterActivity extends LoadingActivity
{
	/**
	 * Intent extra keys for the two lists. The value stored under either key must be an ArrayList,
	 * because onCreate casts it to one.
	 */
	public final static String EXTRA_GALLERY_DATA = "Cheerleader roster activity extra gallery data";
	public final static String EXTRA_ROSTER_DATA = "Cheerleader roster activity extra roster data";

	protected PhotoThumbsView thumbsView;

	protected CheerleaderRosterData galleryData;
	protected CheerleaderRosterData rosterData;


	private RecyclerView recyclerView;
	private GridLayoutManager layoutManager;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent launchIntent = getIntent();

		// The extra must be present and non-null; either way the field otherwise stays null.
		if (launchIntent.hasExtra(EXTRA_GALLERY_DATA))
		{
			if (launchIntent.getSerializableExtra(EXTRA_GALLERY_DATA) != null) {
				// Wraps the raw list in a new CheerleaderRosterData. A serializable extra of any
				// other type makes this cast throw ClassCastException.
				galleryData = new CheerleaderRosterData((ArrayList) launchIntent.getSerializableExtra(EXTRA_GALLERY_DATA));
			}
		}

		if (launchIntent.hasExtra(EXTRA_ROSTER_DATA))
		{
			if (launchIntent.getSerializableExtra(EXTRA_ROSTER_DATA) != null) {
				rosterData = new CheerleaderRosterData((ArrayList) launchIntent.getSerializableExtra(EXTRA_ROSTER_DATA));
			}
		}

		// The extras are read before super.onCreate, so any override the superclass calls during
		// creation, such as loadRequired, already sees rosterData.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateTitlebar()
	{
		// TextUtils.isEmpty is true for both null and "", so the default roster title is applied
		// only when no other title has been set.
		if (TextUtils.isEmpty(mTitle))
		{
			mTitle = getResources().getString(R.string.cheerleader_roster);
		}

		super.populateTitlebar();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.cheerleader_roster_activity);

		//A grid layout manager displays two items per row.
		layoutManager = new GridLayoutManager(this,2);
		recyclerView = findViewById(R.id.cheerleader_activity_recycler_view);
		// Declares that the RecyclerView's own size does not depend on the adapter contents, which
		// lets it skip relayout when items change.
		recyclerView.setHasFixedSize(true);

		//Set our layout manager
		recyclerView.setLayoutManager(layoutManager);

	}

	@Override
	protected boolean loadRequired()
	{
		// A roster passed in through the intent skips loading entirely; only a missing or null
		// roster extra triggers it.
		return rosterData == null;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		// Replaces whatever rosterData was set before with the parsed node.
		rosterData = new CheerleaderRosterData(node);
	}

	@Override
	protected void populate()
	{
		//Add a RecyclerView adapter.
		CheerleaderRecyclerViewAdapter adapter = new CheerleaderRecyclerViewAdapter(this, rosterData);
		// A new adapter is built on every populate call, so the grid always reflects the current
		// rosterData.
		recyclerView.setAdapter(adapter);
	}

	/*
	 * The following override methods of the superclass LoadingActivity.
	 */

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_cheerleader_roster;
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_CHEERLEADER_ROSTER;
	}

	@Override
	protected boolean usesRefreshButton()
	{
		// This screen shows no refresh button.
		return false;
	}
}
