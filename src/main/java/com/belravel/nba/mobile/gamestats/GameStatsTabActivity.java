/*
 * Runs the stats screen for one game. onCreate copies the game id, requested tab type and other
 * settings from the launching Intent. loadWithNode turns the loaded Node into a BoxScoreData and
 * sets up the favourite star. populate turns the buttons of the "GT_BOX" resource into Tab
 * objects, picks the starting page whose type matches the requested one, and lets
 * GameStatsFragmentPagerAdapter build one fragment per tab; on tablets the first button instead
 * fills a fixed left frame. The title-bar star keeps favourited game ids in SharedPreferences,
 * mirrored in idsList, and the refresh button reloads whichever fragment the pager is showing.
 */
package com.belravel.nba.mobile.gamestats;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.belravel.common.android.fragment.LoadingSupportFragment;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.loyalty.events.LoyaltyReportEvent;
import com.belravel.loyalty.model.achievement.RequirementAction;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventGameDetail;
import com.belravel.nba.mobile.application.YinzLifecycleCallbacks;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.drive.DriveFragment;
import com.belravel.nba.mobile.gamestats.fragment.BoxScoreFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.BoxScoreTabFragment;
import com.belravel.nba.mobile.gamestats.fragment.GameCenterTabFragment;
import com.belravel.nba.mobile.gamestats.fragment.InjuriesFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.MediaFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.NewsFragment;
import com.belravel.nba.mobile.gamestats.fragment.OverviewFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.PlayByPlayFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.ShotTrackerFragment;
import com.belravel.nba.mobile.gamestats.fragment.TeamsFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.WebGameTabsFragment;
import com.belravel.nba.mobile.gamestats.icetracker.IceTrackerFragment;
import com.belravel.nba.mobile.gamestats.plays.MLSPlayByPlayFragment;
import com.belravel.nba.mobile.gamestats.plays.TabletPlayByPlayFragment;
import com.belravel.nba.mobile.util.TabSegmentedLoadingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.rockets.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameStatsTabActivity extends TabSegmentedLoadingActivity implements View.OnClickListener  {

	/**
	 * Intent key for the starting tab; its value is a Type constant that populate compares with
	 * each Tab's mType, not a page index.
	 */
	public static final String EXTRA_SELECTED_TYPE = "Game stats tab activity extra selected type";
	/**
	 * Intent key for a string that is copied into section and exposed through getSection and
	 * setSection.
	 */
	public static final String EXTRA_GAME_BOX_SECTION = "extra game box section to scroll";

	/**
	 * Comes from the id extra through id_2, and is used as the loading id, the analytics minor
	 * string, the loyalty report id and the argument to every tab fragment.
	 */
	protected String gameId;
	/**
	 * Stays 0, which is Type.OVERVIEW, when the Intent carries no EXTRA_SELECTED_TYPE.
	 */
	private int selectedType;

	private String homeTeam;
	private String awayTeam;

	/**
	 * Rebuilt on every populate, and pager positions index straight into it; on tablets it leaves
	 * out button 0, which goes to the left frame.
	 */
	private List<Tab> mTabs;
	private BoxScoreData data;

	private Bundle savedInstanceState;

	private static final String BUNDLE_SELECTED_TYPE = "BUNDLE_SELECTED_TYPE";

    public String TAG = " GameStatsTabActivity";

    /**
     * Shown inside the add and remove toasts of the star buttons; empty when the title extra is
     * missing.
     */
    String mTitle = "";

    /**
     * Forwarded unchanged to GameCenterTabFragment; 0 when the extra is absent.
     */
    public int pos = 0;

	/**
	 * Set once a PLAYER tab is seen and never cleared; while true, the overview fragment is
	 * created without the player heatmap.
	 */
	boolean hasPlayerTab = false;

	ImageView fullStarIcon;
	ImageView emptyStarIcon;
	private String section = "";

	SharedPreferences shared;
	/**
	 * In-memory copy of the favourited game ids, filled from preferences in populateTitlebar; the
	 * star clicks edit it and addToMyEventsList writes all of it back.
	 */
	ArrayList<String> idsList;

	/**
	 * Makes the loyalty box-score event post once per activity instance; it is not written in
	 * onSaveInstanceState, so a recreated activity reports again.
	 */
	private boolean reported_box_score_view = false;


	/**
	 * The values are only compared, never used as positions, so their order and gaps carry no
	 * meaning; tabs built from buttons never get SCORE, BOX_SCORE, TRACKER, TEAM_STATS, GAME_BLOG
	 * or GAME_HIGHLIGHTS.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({Type.OVERVIEW, Type.PLAYER, Type.SCORE, Type.BOX_SCORE, Type.PLAYBYPLAY, Type.SHOT_TRACKER, Type.TRACKER, Type.TEAM_STATS, Type.DRIVES, Type.TEAMS, Type.NEWS, Type.INJURIES, Type.ICE_TRACKER, Type.GAME_BLOG, Type.GAME_HIGHLIGHTS, Type.GT_GAME_CENTER, Type.WEBSITE})
	public @interface Type
	{
		int OVERVIEW = 0;
		int PLAYER = 1;
		int SCORE = 2;
		int BOX_SCORE = 3;
		int PLAYBYPLAY = 4;
		int SHOT_TRACKER = 5;
		int TRACKER = 6;
		int TEAM_STATS = 7;
		int DRIVES = 8;
		int TEAMS = 9;
		int NEWS = 10;
		int INJURIES = 11;
		int ICE_TRACKER = 12;

		int GAME_BLOG = 13;
		int GAME_HIGHLIGHTS = 14;
		int GT_GAME_CENTER = 16;
		int WEBSITE = 15;

	}

    @Override
    protected void populateTitlebar ()
    {
        super.populateTitlebar();

        // The star view holds two icons, empty and full, and favouriting is shown by switching
        // which one is visible.
        View rightView = inflate.inflate(R.layout.filter_star_button, titlebar, false);
        titlebar.setAdditionalRightView(rightView.getContext(), rightView);

        emptyStarIcon = (ImageView) rightView.findViewById(R.id.star_button_empty);
        fullStarIcon = (ImageView) rightView.findViewById(R.id.star_button_full);

        if(TextUtils.isEmpty(mTitle)) {
            mTitle = "";
        }


        if(idsList == null) {
            idsList = new ArrayList<>();
        }

        // getStringSet gives null when nothing has been saved yet, and then idsList stays empty.
        shared = getSharedPreferences("listofgameids", MODE_PRIVATE);
        Set<String> myList = shared.getStringSet("GAMES_LIST", null);
        if(myList != null) {
            idsList.addAll(myList);
        }else{
            Log.d("saved event list", " set is null");
        }

        // Adds the game to the favourites: it swaps the icons, adds the id only if it is missing,
        // and saves the whole list. It uses data.gameId, so data must already have been set by
        // loadWithNode.
        emptyStarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyStarIcon.setVisibility(View.GONE);
                fullStarIcon.setVisibility(View.VISIBLE);
                if (!idsList.contains(data.gameId)) {
                    idsList.add(data.gameId);
                }
                addToMyEventsList();
                Toast.makeText(getApplicationContext(), " You've added " + mTitle + " to your list!", Toast.LENGTH_SHORT).show();
            }
        });



        // Does the reverse of the add handler: it drops the id if present and saves the shorter
        // list.
        fullStarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullStarIcon.setVisibility(View.GONE);
                emptyStarIcon.setVisibility(View.VISIBLE);
                if (idsList.contains(data.gameId)) {
                    idsList.remove(data.gameId);
                }
                addToMyEventsList();
                Toast.makeText(getApplicationContext(), " You've removed " + mTitle + " from your list.", Toast.LENGTH_SHORT).show();
            }
        });
    }


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

        Intent intent = getIntent();

		this.savedInstanceState = savedInstanceState;

        if (intent.hasExtra("YinzMenuActivity title param"))
        {
            mTitle = intent.getStringExtra("YinzMenuActivity title param");
        }

        if (intent.hasExtra("YinzMenuActivity major res param"))
        {
            analyticsMajorRes = intent.getStringExtra("YinzMenuActivity major res param");
        }
        if (intent.hasExtra("YinzMenuActivity minor res param"))
        {
            analyticsMinorRes = intent.getStringExtra("YinzMenuActivity minor res param");
        }

        if (intent.hasExtra("YinzMenuActivity path param"))
        {
            path = intent.getStringExtra("YinzMenuActivity path param");
        }

        if (intent.hasExtra("YinzMenuActivity id param"))
        {
            id_2 = intent.getStringExtra("YinzMenuActivity id param");
        }

        if (intent.hasExtra("YinzMenuActivity url param"))
        {
            url = intent.getStringExtra("YinzMenuActivity url param");
        }

        // id_2 holds the id extra; if the Intent has none, gameId takes whatever id_2 already
        // held.
        gameId = id_2;
		// When the extra is missing, selectedType stays OVERVIEW, so an overview tab, or any tab
		// whose button type is unknown, becomes the starting page.
		if (intent.hasExtra(EXTRA_SELECTED_TYPE))
			selectedType = intent.getIntExtra(EXTRA_SELECTED_TYPE, Type.OVERVIEW);

        if(intent.hasExtra("Game stats game center tab position")){
            pos = intent.getIntExtra("Game stats game center tab position", 0);
        }

		if(intent.hasExtra(EXTRA_GAME_BOX_SECTION)){
			section = intent.getStringExtra(EXTRA_GAME_BOX_SECTION);
		}

		DLog.v("Game id passed into game stats activity: "+gameId);
		// The extras are read before super.onCreate, so any override the superclass calls during
		// its own setup already sees gameId, mTitle and the other fields.
		super.onCreate(savedInstanceState);

       // The application-level callbacks get the event only after the activity's own setup has
       // finished.
       if(getApplicationContext() instanceof  YinzLifecycleCallbacks) {
           ((YinzLifecycleCallbacks) getApplicationContext()).onCreate(this, savedInstanceState);
       }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// data is still null here if loading never completed, and the event is posted with it
		// anyway.
		RxBus.getInstance().post(new AnalyticsEventGameDetail(data));
	}

	@Override
	protected void onSaveInstanceState(Bundle outstate)
	{
		super.onSaveInstanceState(outstate);

		// Save the selected tab
		{
			// Stores the pager index currentPosition, not a Type value, even though the key is
			// named for a type.
			outstate.putInt(BUNDLE_SELECTED_TYPE, currentPosition);
		}
	}

	@Override
	protected String getLoadingId() {
		return gameId;
	}

	@Override
	protected void loadWithNode(Node resultNode) {
		// The team keys take the form league_triCode; for example league "L" and triCode "ABC"
		// give "L_ABC". When league is empty the key is not assigned and keeps its earlier value,
		// null the first time.
		data = new BoxScoreData(resultNode);
		if(!TextUtils.isEmpty(data.homeTeam.league))
			homeTeam = data.homeTeam.league + "_" + data.homeTeam.triCode;
		if(!TextUtils.isEmpty(data.awayTeam.league))
			awayTeam = data.awayTeam.league + "_" + data.awayTeam.triCode;

			// Shows the star only for games that involve this app's own team.
			populateFavoriteStar();
	}

    @Override
	protected void populate() {

        /*
         * Tablet has somewhat different logic for this page
         */
				if (BaseConfig.isTabletApp) {

            populateTablet();
            return;
        }

		mTabs = new ArrayList<>();

		// The order of the GT_BOX buttons sets the tab order. If several buttons share the
		// selected type, the last one wins; if none match, startingPosition is not touched.
		// Example: buttons GT_BOX, GT_PBP, MEDIA with selectedType PLAYBYPLAY set startingPosition
		// to 1.
		BoxScoreData.Resource resource = data.resources.get("GT_BOX");
		for (int i = 0; i < resource.buttons.size(); i++) {
			Tab tab = new Tab(resource.buttons.get(i));
			if (!hasPlayerTab && tab.mType == Type.PLAYER)
			{
				hasPlayerTab = true;
			}
			if (tab.mType == selectedType)
				startingPosition = i;
			mTabs.add(tab);
		}

		// mTabs and startingPosition must be filled before the superclass populate, because the
		// adapter's getItem and getPageTitle index mTabs.
		super.populate();

		// The same one-time loyalty report is made on the tablet path.
		if (!reported_box_score_view)
		{
			reported_box_score_view = true;

			HashMap<String, String> loyaltyData = new HashMap<String, String>();
			loyaltyData.put("id", gameId);
			RxBus.getNamedInstance("LOYALTY_BUS").post(new LoyaltyReportEvent(RequirementAction.ACTION_VIEW_BOX_SCORE, loyaltyData));
		}

    }

	/**
	 * Tablet layout: button 0 is shown in the fixed left frame and every later button becomes a
	 * pager tab. startingPosition is set from the mTabs index, not the button index.
	 */
	private void populateTablet() {
		mTabs = new ArrayList<>();

		BoxScoreData.Resource resource = data.resources.get("GT_BOX");
		for (int i = 0; i < resource.buttons.size(); i++) {
			Tab tab = new Tab(resource.buttons.get(i));

			// Subtracts one because button 0 is not a pager tab. Example: with buttons GT_BOX,
			// GT_PBP, MEDIA and selectedType NEWS, i is 2 and startingPosition becomes 1, which is
			// MEDIA's index in mTabs. A match on button 0 gives 0.
			if (tab.mType == selectedType)
				startingPosition = i > 0 ? i - 1 : 0;

			if (!hasPlayerTab && tab.mType == Type.PLAYER)
			{
				hasPlayerTab = true;
			}

			// Button 0 goes to the fixed left frame, and every later button is appended to mTabs
			// as a pager tab.
			if (i > 0) {
				mTabs.add(tab);
			}
			else {
				populateLeftFrameForTab(tab);
			}

		}

        super.populate();

		if (!reported_box_score_view)
		{
			reported_box_score_view = true;

			HashMap<String, String> loyaltyData = new HashMap<String, String>();
			loyaltyData.put("id", gameId);
			RxBus.getNamedInstance("LOYALTY_BUS").post(new LoyaltyReportEvent(RequirementAction.ACTION_VIEW_BOX_SCORE, loyaltyData));
		}

	}

	private void populateLeftFrameForTab(Tab tab){
		FragmentManager fragmentManager = getSupportFragmentManager();
		// If the left frame already holds a fragment, for example one the FragmentManager restored
		// after recreation, that fragment is reused and committed again; a new one is built only
		// when the frame is empty.
		Fragment fragment = fragmentManager.findFragmentById(R.id.tab_segmented_left_frame);
		if(fragment == null)
			fragment = getFragmentForTab(tab);

		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.tab_segmented_left_frame, fragment);
		ft.commit();
	}


	/**
	 * Builds the left-frame fragment on tablets. It matches the adapter's getItem except in three
	 * ways: NEWS goes straight to NewsFragment with an optional path, ICE_TRACKER has no case, and
	 * TRACKER or any type without a case gives null.
	 */
	private Fragment getFragmentForTab(Tab tab){
		Fragment result = null;
		switch (tab.mType)
		{
			case Type.OVERVIEW:
				// The heatmap appears only when there is no separate player tab and the game is
				// not in the PREVIEW state.
				boolean showPlayerHeatmap = !hasPlayerTab && data.box_state != BoxScoreData.BoxState.PREVIEW;
				result = OverviewFragmentFactory.createFragment(gameId, showPlayerHeatmap);
				break;

			case Type.PLAYER:
			case Type.BOX_SCORE:
				result = BoxScoreFragmentFactory.createFragment(gameId);
				break;


			case Type.TRACKER:
				break;

			case Type.SHOT_TRACKER:
				result = ShotTrackerFragment.newInstance(gameId);
				break;


			case Type.DRIVES:
				result = DriveFragment.newInstance(gameId);
				break;

			case Type.PLAYBYPLAY:
				// The play-by-play variant is picked in this order: MLS app first, then a tablet
				// that is not AFL, and otherwise the factory, which gets the full data.
				if (Config.isMLSApp())
					result = MLSPlayByPlayFragment.newInstance(gameId);

				else if(Config.isTABLET && !Config.isAFLApp()) {
					result = TabletPlayByPlayFragment.newInstance(gameId);
				}
				else
					result = PlayByPlayFragmentFactory.createFragment(data);
				break;

			case Type.TEAM_STATS:

				result = BoxScoreTabFragment.newInstance(gameId);

				break;

			case Type.TEAMS:
				result = TeamsFragmentFactory.createFragment(gameId, data.box_state);
				break;
			case Type.NEWS:
				// If the button URL has a path query parameter, it is passed to NewsFragment. An
				// empty URL, or a URL without path, uses the two-argument form.
				if(!TextUtils.isEmpty(tab.ycUrl)){
					YCUrl ucUrl = new YCUrl(tab.ycUrl);
					String path = ucUrl.getQueryParameter("path");
					if(!TextUtils.isEmpty(path))
						result = NewsFragment.newInstance(gameId, data.box_state, path);
					else
						result = NewsFragment.newInstance(gameId, data.box_state);
				}
				else
					result = NewsFragment.newInstance(gameId, data.box_state);
				break;
			case Type.INJURIES:
				result = InjuriesFragmentFactory.createFragment(gameId);
				break;
            case Type.WEBSITE:
                // The web page shown is the url query parameter of the button's own URL.
                result = WebGameTabsFragment.newInstance(new YCUrl(tab.ycUrl).getQueryParameter("url"));
                break;

			case Type.GT_GAME_CENTER:
				result = GameCenterTabFragment.newInstance(gameId, data.mediaTabs, pos);
		}
		return result;
	}

	@Override
	protected FragmentStatePagerAdapter getFragmentPagerAdapter() {
		return new GameStatsFragmentPagerAdapter(getSupportFragmentManager());
	}

	/**
	 * Fixed description of one tab: its type, title, and a URL that comes from the button. The
	 * title-only constructor leaves the URL null.
	 */
	public static class Tab {
		public final @Type int mType;
		public final String mTitle;
		public final String ycUrl;

		public Tab(@Type int type, String title) {
			mType = type;
			mTitle = title;
			ycUrl = null;
		}

		public Tab(BoxScoreData.Resource.Button button){
			mTitle = button.Title;
			mType = getTypeForString(button.Type);
			ycUrl = button.URL;
		}

		/**
		 * Returns the first match. A null or unknown string gives OVERVIEW, so each unrecognised
		 * button becomes another overview tab. Example: "GT_SHOT" gives ICE_TRACKER in the NHL app
		 * and SHOT_TRACKER everywhere else.
		 */
		@Type int getTypeForString(String typeString){
			if("GT_BOX".equals(typeString))
				return Type.OVERVIEW;
			if("GT_GAME_CENTER".equals(typeString))
				return Type.GT_GAME_CENTER;
			else if("AFL_TEAMS".equals(typeString))
				return Type.TEAMS;
			else if("MEDIA".equals(typeString))
				return Type.NEWS;
			else if("GT_PBP".equals(typeString))
				return Type.PLAYBYPLAY;
			else if("INJ".equals(typeString))
				return Type.INJURIES;
			else if("GT_DRIVE".equals(typeString))
				return Type.DRIVES;
			else if("GT_PLAYER".equals(typeString))
				return Type.PLAYER;
			else if("GT_ICE".equals(typeString))
				return Type.ICE_TRACKER;
			else if("GT_SHOT".equals(typeString)){
				if(Config.isNHLApp())
					return Type.ICE_TRACKER;
				else
					return Type.SHOT_TRACKER;
			}
			else if ("WEBSITE".equals(typeString)) {
				return Type.WEBSITE;
			}
			return Type.OVERVIEW;
		}
	}

	protected class GameStatsFragmentPagerAdapter extends FragmentStatePagerAdapter {

		public GameStatsFragmentPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		/**
		 * Once data is loaded, the count equals the size of mTabs, since both come from the same
		 * button list and the tablet count drops button 0 just as populateTablet does.
		 */
		@Override
		public int getCount() {
			if((data!=null && data.resources!=null)){
				if (Config.isTabletApp){
					return data.resources.get("GT_BOX").buttons.size() - 1;
				}
				return data.resources.get("GT_BOX").buttons.size();
			}
			return 3;
		}

		/**
		 * NEWS is built here by MediaFragmentFactory from the whole Tab. Types without a case,
		 * TRACKER among them, fall through to null.
		 */
		@Override
		public Fragment getItem(int position) {

			switch (mTabs.get(position).mType) {

				// Overview

				case Type.OVERVIEW:
					return OverviewFragmentFactory.createFragment(gameId, !hasPlayerTab && data.box_state != BoxScoreData.BoxState.PREVIEW);

				case Type.PLAYER:
				case Type.BOX_SCORE:
					return BoxScoreFragmentFactory.createFragment(gameId);

				case Type.PLAYBYPLAY:
					if (Config.isMLSApp())
						return MLSPlayByPlayFragment.newInstance(gameId);

					else if(Config.isTABLET && !Config.isAFLApp())
						return TabletPlayByPlayFragment.newInstance(gameId);
					else
						return PlayByPlayFragmentFactory.createFragment(data);

				case Type.SHOT_TRACKER:
					return ShotTrackerFragment.newInstance(gameId);


				case Type.TEAM_STATS:

                    return BoxScoreTabFragment.newInstance(gameId);

				case Type.DRIVES:
					return DriveFragment.newInstance(gameId);
				case Type.TEAMS:
					return TeamsFragmentFactory.createFragment(gameId, data.box_state);
				case Type.NEWS:
					return MediaFragmentFactory.createFragment(mTabs.get(position), gameId, data.box_state);
				case Type.INJURIES:
					return InjuriesFragmentFactory.createFragment(gameId);
				case Type.ICE_TRACKER:
					return IceTrackerFragment.newInstance(gameId);
                case Type.WEBSITE:
                    return WebGameTabsFragment.newInstance(new YCUrl(mTabs.get(position).ycUrl).getQueryParameter("url"));
				case Type.GT_GAME_CENTER:
					return GameCenterTabFragment.newInstance(gameId, data.mediaTabs, pos);
			}
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions past the end of mTabs get an empty title instead of an index error.
			if(mTabs.size()>position)
				return mTabs.get(position).mTitle;
			else
				return "";
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(refreshButton))
		{
			// Refreshes only when currentPosition is a valid page. instantiateItem then gives back
			// the fragment the adapter already holds for the visible item.
			if(adapter != null && currentPosition >= 0 && currentPosition <= adapter.getCount() -1)
			{
				Object o = adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
				if(o==null)
				{
					DLog.v("Couldn't call refresh because current fragment is null");
					return;
				}

				// The two fragment families reload in different ways. Any other fragment is not
				// reloaded and the refresh button does not animate.
				if(o instanceof LoadingSupportFragment) {
					LoadingSupportFragment overviewFragment = (LoadingSupportFragment) o;
					animateRefreshButton();
					overviewFragment.refresh();
				}
				else if(o instanceof RxLoadingFragment){
					RxLoadingFragment overviewFragment = (RxLoadingFragment) o;
					animateRefreshButton();
					overviewFragment.showSpinner();
					overviewFragment.loadData();
				}
			}
		}
		else
		{
			// Every click other than refresh is handled by the superclass.
			super.onClick(v);
		}
	}

	@Override
	public boolean getLockToPortrait()
	{
		// Portrait is locked in every app except AFL.
		return !Config.isAFLApp();
	}

	@Override
	public HashMap<String, String> getLoadedAdobeExtraVars()
	{
		HashMap<String, String> extra_vars = new HashMap<String, String>();
		// Adds the game id under "gameID" to the analytics variables sent on load.
		extra_vars.put("gameID", gameId);
		return extra_vars;
	}

    @Override
    public void handleBackPress()
    {
        if(getApplicationContext() instanceof YinzLifecycleCallbacks)
        {
            // The application can consume the back press; if it does, the superclass handling is
            // skipped.
            if(((YinzLifecycleCallbacks) getApplicationContext()).onBackPressed(this)){
                return;
            }
        }
        super.handleBackPress();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if(getApplicationContext() instanceof YinzLifecycleCallbacks)
        {
            ((YinzLifecycleCallbacks) getApplicationContext()).onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(getApplicationContext() instanceof YinzLifecycleCallbacks)
        {
            ((YinzLifecycleCallbacks) getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected boolean createsTabsFromWebCall() {
        return true;
    }

    @Override
    protected boolean loadRequired() {
        return true;
    }

    @Override
    public String getAnalyticsMinorString()	{
        return gameId;
    }


    @Override
    public boolean shouldAutoupdate() {
        return false;
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gs_container;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
    }

    @Override
    protected boolean usesRefreshButton()
    {
        return true;
    }

    @Override
    protected boolean usesSimpleAnalytics()
    {
        return true;
    }

	private void populateFavoriteStar() {
		// Returns without changing the icons unless the home or away key equals Config.APP_ID.
		if(!TextUtils.equals(homeTeam, Config.APP_ID) && !TextUtils.equals(awayTeam, Config.APP_ID)){
			return;
		}
		// The visibility changes go through runOnUiThread, so they reach the views on the UI
		// thread whatever thread calls this method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				emptyStarIcon.setVisibility(View.VISIBLE);
			}
		});
		SharedPreferences prefs = getSharedPreferences("listofgameids", MODE_PRIVATE);
		// Reads the stored set fresh from preferences; this local variable hides the idsList
		// field.
		Set<String> idsList = prefs.getStringSet("GAMES_LIST", null);

		// The game counts as favourited only when data exists, the stored set exists, and the set
		// contains data.gameId.
		if (data != null && idsList != null && idsList.contains(data.gameId)) {
			Log.d(TAG, " event is favorited");
			if (idsList != null) {
				Log.d(TAG, " .. " + idsList.size());

				for (String num : idsList) {
					Log.d(TAG, num);
				}

			} else {
				Log.d(TAG, " pref set is null");
			}

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					emptyStarIcon.setVisibility(View.GONE);
					fullStarIcon.setVisibility(View.VISIBLE);
				}
			});

		} else {
			Log.d(TAG, " -------------------------------------------");
			Log.d(TAG, " event is not favorited");
			if (data == null) {
				Log.d(TAG, "data is null");
			}
			if (idsList == null) {
				Log.d(TAG, "prefset is null");
			}

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					emptyStarIcon.setVisibility(View.VISIBLE);
					fullStarIcon.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Saves a new HashSet copy of idsList, so any repeated ids collapse, and the copy replaces the
	 * stored set. commit writes it synchronously before returning.
	 */
	private void addToMyEventsList(){
		SharedPreferences.Editor editor = shared.edit();
		Set<String> list = new HashSet<>();
		list.addAll(idsList);
		editor.putStringSet("GAMES_LIST", list);
		editor.commit();
	}
	/**
	 * The value comes from the EXTRA_GAME_BOX_SECTION extra and is an empty string when that extra
	 * is absent.
	 */
	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}


}
