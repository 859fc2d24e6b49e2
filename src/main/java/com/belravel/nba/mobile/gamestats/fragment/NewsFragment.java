/*
 * Shows a game's media feed as a filterable list with inline ads, and reports a news analytics
 * event. After the loader delivers a node, loadWithNode wraps it in MediaData and populate turns
 * it into one row list per SelectedType, in the rows map. A filter button switches the adapter to
 * another list through selectType. Ads may come from a parent fragment or activity before or after
 * the rows exist, and inlineAdsPopulated keeps them from being added twice to one build of rows.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData.BoxState;
import com.belravel.nba.mobile.home.fragment.InlineAdConsumer;
import com.belravel.nba.mobile.home.fragment.InlineAdsProvider;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;
import com.belravel.nba.mobile.media.MediaActivity.SelectedType;
import com.belravel.nba.mobile.media.data.ButtonData;
import com.belravel.nba.mobile.media.data.ButtonItem;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.media.list.MediaRow;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.rockets.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class NewsFragment extends GameLoadingFragment<MediaData> implements InlineAdConsumer {
    public static final String TAG = "NewsFragment";

    public static final int TYPE = 10;

    /**
     * Bundle keys for the game state and the media path; the game id is stored under its own
     * literal key in newInstance.
     */
    private static final String ARG_GAME_STATE = "game state variable"; 
    private static final String ARG_MEDIA_PATH = "media path"; 

    private String mediaPath;
    private boolean isSeen;
	private boolean isLoaded;
	private BoxState state;
	private Context mContext;  
	private AdsData.InlineAds ads;
	private boolean inlineAdsPopulated = false;

	private ArrayList<View> listFilterButtons;

	private HashMap<SelectedType,ArrayList<MediaRow>> rows;

	private MediaRecyclerViewAdapter adapter;

	private SelectedType selectedType;

    RecyclerView recyclerView;
    LinearLayout listFilterButtonFrame;
    View mediaFilterBarGroup;
    View mediaSpacer;
    ListView listView;
    
    private void bind(View view) {
        recyclerView = view.findViewById(R.id.media_list);
        listFilterButtonFrame = view.findViewById(R.id.media_filter_button_frame);
        listView = view.findViewById(R.id.media_listview);
        mediaFilterBarGroup = view.findViewById(R.id.media_filter_bar_group);
        mediaSpacer = view.findViewById(R.id.media_spacer);
    }

    /**
     * Static, so one setting covers every instance; populate reads it only on phones, since
     * tablets always get a grid.
     */
    public static boolean UseStaggeredGridLayout = false;

	public NewsFragment() {
		super(TYPE);
	}

	/**
	 * Registers with both the parent fragment and the activity when each is an InlineAdsProvider,
	 * so ads may come from either source.
	 */
	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
        mContext = context;
		if(getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider) {
			((InlineAdsProvider)getParentFragment()).registerInlineAdsConsumer(this);
		}
		if(getActivity() != null && getActivity() instanceof InlineAdsProvider) {
			((InlineAdsProvider)getActivity()).registerInlineAdsConsumer(this);
		}
	}

	/**
	 * Clears the context, so reportIfConditionsMet sends nothing after detach, and unregisters
	 * from the same providers as onAttach.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		mContext = null;
		if(getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider) {
			((InlineAdsProvider)getParentFragment()).unregisterInlineAdsConsumer(this);
		}
		if(getActivity() != null && getActivity() instanceof InlineAdsProvider) {
			((InlineAdsProvider)getActivity()).unregisterInlineAdsConsumer(this);
		}
	}

	/**
	 * This variant sets a media path, which getLoadingUrl needs to build a URL.
	 */
	@SuppressWarnings("WeakerAccess")
	public static Fragment newInstance(String gameId, BoxState state, String mediaPath){
    	Bundle args = new Bundle();
    	args.putSerializable("ARG_GAME_ID", gameId);
    	args.putSerializable(ARG_GAME_STATE, state);
    	args.putString(ARG_MEDIA_PATH, mediaPath);
    	
    	NewsFragment newsFragment = new NewsFragment();
    	newsFragment.setArguments(args);
    	return newsFragment;
    }

	/**
	 * Without a media path, getLoadingUrl returns null.
	 */
	public static Fragment newInstance(String gameId, BoxState state){
		Bundle args = new Bundle();
		args.putSerializable("ARG_GAME_ID", gameId);
		args.putSerializable(ARG_GAME_STATE, state);

		NewsFragment newsFragment = new NewsFragment();
		newsFragment.setArguments(args);
		return newsFragment;
	}


	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Reads the arguments that newInstance stored, so getArguments must be set before
		// onCreate.
		state = (BoxState) getArguments().getSerializable(ARG_GAME_STATE);
		mediaPath = getArguments().getString(ARG_MEDIA_PATH, null);
	}

	@Override
	protected String getLoadingUrl() {
		if(mediaPath != null){
			// Casts the activity to YinzActivity to choose the base URL, so the fragment has to be
			// hosted by one.
			return BaseConfig.getBaseUrl(((YinzActivity) getActivity()).getOverrideLeagueString()) + mediaPath;
		}
		return null;
	}

	@Override 
	public void setUserVisibleHint (boolean isVisibleToUser){
		super.setUserVisibleHint(isVisibleToUser);
		// Only becoming visible counts; hiding the tab leaves isSeen true.
		if(isVisibleToUser){
			isSeen = true; 
			reportIfConditionsMet();
		}
	}

	/**
	 * Results of other loading types are ignored, and isLoaded is set only when the node gave
	 * data, so analytics needs a successful load.
	 */
	@Override
	protected void loadWithNode(int type, Node resultNode) {
		if(type == TYPE) {
			setData(new MediaData(resultNode));
			if(getData() != null){
				isLoaded = true;
				reportIfConditionsMet();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.media_activity, container, false);

        bind(rootView);
		// Each new view starts on the ALL filter, whatever was selected before.
		selectedType = SelectedType.ALL;

		return rootView;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

	@CallSuper
	@Override
	protected void populate(int type) {
		super.populate(type);
		if(type == TYPE) {
			if(getData() != null) {
				MediaData mediaData = getData();
				if(listFilterButtons == null) {
					listFilterButtons = new ArrayList<>();
				}

				recyclerView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);

				adapter = new MediaRecyclerViewAdapter();


				if(Config.isTABLET) {
					// Tablets use one column fewer than the home screen span count, e.g. a
					// resource value of 4 gives a 3-column grid.
					int spanCount = getResources().getInteger(R.integer.home_screen_span_count) - 1;

					GridLayoutManager layoutManager = new GridLayoutManager(getContext(),spanCount);
					recyclerView.setLayoutManager(layoutManager);
				} else if(UseStaggeredGridLayout){
					StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
					recyclerView.setLayoutManager(staggeredGridLayoutManager);
				} else {
					LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
					recyclerView.setLayoutManager(layoutManager);
				}


				recyclerView.setAdapter(adapter);

				// Rebuilding rows clears inlineAdsPopulated, so ads already held in ads get
				// inserted into the new lists further down.
				rows = new HashMap<>();
				inlineAdsPopulated = false;
				rows.put(SelectedType.ALL, new ArrayList<MediaRow>());
				rows.put(SelectedType.AUDIO, new ArrayList<MediaRow>());
				rows.put(SelectedType.BLOGS, new ArrayList<MediaRow>());
				rows.put(SelectedType.NEWS, new ArrayList<MediaRow>());
				rows.put(SelectedType.PHOTOS, new ArrayList<MediaRow>());
				rows.put(SelectedType.VIDEO, new ArrayList<MediaRow>());


				Fragment fragment =  this.getParentFragment();

				if (fragment != null && fragment instanceof LoadingCompleteListener) {
					((LoadingCompleteListener) fragment).onLoadingComplete(TAG);
				}

				// Tabs are built only when the frame is empty, so a later populate keeps the
				// existing buttons.
				if(listFilterButtonFrame.getChildCount() == 0)
				{
					inflateTabs(mediaData.buttons);
				}

				DLog.v("Data buttons size = "+ mediaData.buttons.size());

				// With two or fewer buttons the filter bar and its spacer are hidden, e.g. one
				// button for all and one for news.
				if(mediaData.buttons.size() <= 2){
					mediaFilterBarGroup.setVisibility(View.GONE);
					mediaSpacer.setVisibility(View.GONE);
				} else {
					mediaFilterBarGroup.setVisibility(View.VISIBLE);
					mediaSpacer.setVisibility(View.VISIBLE);
				}

				ArrayList<MediaRow> allRows = new ArrayList<>();
				ArrayList<MediaRow> newsRows = new ArrayList<>();
				ArrayList<MediaRow> audioRows = new ArrayList<>();
				ArrayList<MediaRow> photoRows = new ArrayList<>();
				ArrayList<MediaRow> videoRows = new ArrayList<>();
				ArrayList<MediaRow> blogRows = new ArrayList<>();

				// A group's header row goes into ALL and into each type list its flags name; each
				// item row goes into ALL and into the single list matching its type. For example,
				// a group flagged hasNews with three news items adds four rows to both ALL and
				// NEWS.
				for(MediaGroup group : mediaData) {
					MediaRow groupRow = new MediaRow(group);
					
					if(group.hasAudio | group.hasBlogs | group.hasNews | group.hasPhotos | group.hasVideo ) {
						allRows.add(groupRow);
					}
					
					if(group.hasAudio) {
						audioRows.add(groupRow);
					}
					if(group.hasBlogs) {
						blogRows.add(groupRow);
					}
					if(group.hasNews) {
						newsRows.add(groupRow);
					}
					if(group.hasPhotos) {
						photoRows.add(groupRow);
					}
					if(group.hasVideo) {
						videoRows.add(groupRow);
					}

					for (MediaItem item : group) {
						boolean useLargeThumbnail = false;
						// The item's own thumbnail type wins; only when it is null does the
						// feed-wide hasLargeImages flag decide.
						if(item.thumbnailType != null){
							useLargeThumbnail = (item.thumbnailType == MediaItem.ThumbnailType.LARGE);
						} else {
							if(mediaData.hasLargeImages){
								useLargeThumbnail = true;
							}
						}
						MediaRow row = new MediaRow(item, useLargeThumbnail, mediaData.topCropImages);
						allRows.add(row);
						switch (item.type){
							case AUDIO:
								audioRows.add(row);
								break;
							case BLOG:
								blogRows.add(row);
								break;
							case NEWS:
								newsRows.add(row);
								break;
							case PHOTOS:
								photoRows.add(row);
								break;
							case VIDEO:
								videoRows.add(row);
								break;
						}
					}
				}

				// An empty list gets one NO_MEDIA row, so every filter shows a placeholder instead
				// of a blank list; populateInlineAds skips these rows.
				if(allRows.isEmpty()){
					allRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
				}
				if(audioRows.isEmpty()){
					audioRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
				}
				if(blogRows.isEmpty()){
					blogRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
				}
				if(newsRows.isEmpty()){
					newsRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
				}
				if(photoRows.isEmpty()){
					photoRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
				}
				if(videoRows.isEmpty()){
					videoRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
				}

				rows.put(SelectedType.ALL, allRows);
                rows.put(SelectedType.AUDIO, audioRows);
                rows.put(SelectedType.BLOGS, blogRows);
                rows.put(SelectedType.NEWS, newsRows);
                rows.put(SelectedType.PHOTOS, photoRows);
                rows.put(SelectedType.VIDEO, videoRows);

				// Covers ads that arrived through setAdData before rows existed.
				if(!inlineAdsPopulated && ads != null) {
					populateInlineAds();
				}

				selectType(selectedType);
			}
		}
	}
	
	/**
	 * Each button is tagged with its SelectedType; onClick and setButtonSelection read that tag,
	 * and equal weights split the frame's width evenly.
	 */
	private void inflateTabs(ButtonData buttons)
	{
		listFilterButtons.clear();
		listFilterButtonFrame.removeAllViews();

		for(int i =0;i<buttons.size();i++)
		{
			final SelectedType type = SelectedType.fromString(((ButtonItem) buttons.get(i)).type);
			
			View button = inflate.inflate(R.layout.media_filter_button, null);
			
			LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
			button.setLayoutParams(params);
			button.setTag(type);

			int btnIcon = getFilterIcon(type);
			
	        ((ImageView)button.findViewById(R.id.home_filter_button_icon)).setImageResource(btnIcon);
	        
	        button.setOnClickListener(this);

	        String contentDescription = getFilterIconDescription(type);
	        button.setContentDescription(contentDescription);
	        
	        listFilterButtonFrame.addView(button);
			listFilterButtons.add(button);

		}
	}

	/**
	 * Types without a case keep the news icon.
	 */
	private int getFilterIcon(SelectedType type){
		int btnIcon = R.drawable.icon_news;
		switch (type){
			case NEWS:
				btnIcon = R.drawable.icon_news;
				break;
			case BLOGS:
				btnIcon = R.drawable.icon_blogs;
				break;
			case AUDIO:
				btnIcon = R.drawable.icon_audio;
				break;
			case PHOTOS:
				btnIcon =R.drawable.icon_photo;
				break;
			case VIDEO:
				btnIcon = R.drawable.icon_video;
				break;
			case ALL:
				btnIcon = R.drawable.icon_all;
				break;
		}
		return btnIcon;
	}

	private String getFilterIconDescription(SelectedType type){
		switch (type){
			case NEWS:
				return "News";
			case BLOGS:
				return "Blogs";
			case AUDIO:
				return "Audio";
			case PHOTOS:
				return "Photo gallery";
			case VIDEO:
				return "Video";
			case ALL:
				return "All Items";
		}
		return "News";
	}

	/**
	 * Does nothing until data has loaded. The adapter gets an array copy of the list, so later
	 * changes to the list show only after selectType runs again.
	 */
	private void selectType(SelectedType selectType){
		if(getData() == null) return;
		selectedType = selectType;
		setButtonSelection();
		ArrayList<MediaRow> rowsList = rows.get(selectedType);

		adapter.setItems(rowsList.toArray(new MediaRow[rowsList.size()]));

		adapter.notifyDataSetChanged();
	}

	/**
	 * Views whose tag is not a SelectedType are ignored.
	 */
	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof SelectedType) selectType((SelectedType) v.getTag());
	}

	/**
	 * Marks only the button whose tag is the current type as selected, so exactly one is
	 * highlighted when the types are distinct.
	 */
	private void setButtonSelection() {
		for(View button : listFilterButtons){
			button.setSelected(selectedType == button.getTag());
		}
	}

	/**
	 * Runs from both the visibility and the load callback, so the event goes out whichever comes
	 * second. Each call that meets every condition sends it again, and states other than the three
	 * listed send nothing.
	 */
	private void reportIfConditionsMet(){
    	if(	isSeen &&			//only send the event once the tab has been seen
    		isLoaded &&			//if isLoaded is false, there is no or bad data provided
    		state != null){
    				
    		if(	mContext != null && 
    			mContext.getApplicationContext() instanceof ThirdPartyAnalyticsInterface){
    			
        		switch(state){
        		case CURRENT: 
        			((ThirdPartyAnalyticsInterface) mContext.getApplicationContext()).trackEvent("match centre:live match:news");
        			break;
        		case FINAL:   
        			((ThirdPartyAnalyticsInterface) mContext.getApplicationContext()).trackEvent("match centre:post match:news");
        			break;
        		case PREVIEW: 
        			((ThirdPartyAnalyticsInterface) mContext.getApplicationContext()).trackEvent("match centre:pre match:news");
        			break;
        		default:
        			break;
        		}
    		}
    	}
    }

	/**
	 * Stores the ads and inserts them at once only if rows already exist; otherwise populate
	 * inserts them after building rows.
	 */
	@Override
	public void setAdData(AdsData.InlineAds ads) {
		this.ads = ads;
		if(rows != null && !inlineAdsPopulated){
			populateInlineAds();
		}
	}

	/**
	 * Marked done first, so a second call through setAdData or populate is skipped until populate
	 * resets the flag.
	 */
	private void populateInlineAds() {
		inlineAdsPopulated = true;
		HashMap<SelectedType,ArrayList<MediaRow>> tempRows = new HashMap<>();
		for(Map.Entry<SelectedType, ArrayList<MediaRow>> entry : rows.entrySet()){
			ArrayList<MediaRow> row = entry.getValue();
			// Collects the original indexes that get an ad after them. With starting_index 2 and
			// frequency 4 it keeps 2, then each i from 3 where (2 + i) % 4 == 2, i.e. 4, 8 and so
			// on, skipping HEADER and NO_MEDIA rows.
			LinkedList<Integer> posToCheck = new LinkedList<>();
			posToCheck.add(ads.starting_index);
			for(int i = ads.starting_index + 1; i < row.size(); i++){
				MediaRow activityRow = row.get(i);
				if(activityRow.type != MediaRow.Type.HEADER &&
						activityRow.type != MediaRow.Type.NO_MEDIA) {
					if(((ads.starting_index + i) % ads.frequency) == ads.starting_index){
						posToCheck.add(row.indexOf(activityRow));
					}
				}
			}

			int i = 0;


			// Each insert shifts later rows down by one, so the i ads already handled are added to
			// the offset. With positions 2, 4, 8 the ads land at 3, 6 and 11, each right after the
			// row that first sat at that position.
			for(int posToCheckOrigin : posToCheck){
				int posToCheckValue = posToCheckOrigin + i + 1;
				if (posToCheckValue < row.size()) {
					//Scan forward until you find something not a header
					while (row.get(posToCheckValue).type == MediaRow.Type.HEADER) {
						if (posToCheckValue + 1 >= row.size()) {
							break;
						}
						posToCheckValue++;
					}
					// Ads cycle through ads.ads by i. An INLINE_AD already at the spot is left in
					// place, but i still advances.
					if (row.get(posToCheckValue).type != MediaRow.Type.INLINE_AD) {
						MediaRow newItem = new MediaRow(ads.ads.get(i % ads.ads.size()));
						// The lists are changed in place, so tempRows holds the same list objects
						// as rows.
						row.add(posToCheckValue, newItem);
					}
					i++;
				} else {
					// Positions are in ascending order, so once one falls past the end the rest do
					// too.
					break;
				}
			}

			tempRows.put(entry.getKey(), row);
		}

		// The map swap and the adapter refresh run on the UI thread, and requireActivity throws if
		// the fragment is no longer attached.
		requireActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NewsFragment.this.rows = tempRows;
				NewsFragment.this.selectType(selectedType);
			}
		});
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_MATCH_MEDIA;
	}
}
