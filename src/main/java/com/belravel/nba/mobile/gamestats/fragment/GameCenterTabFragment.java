/*
 * Hosts a game center screen with a score grid child fragment on top and a row of tabs built from
 * the media path lists, where each tab swaps in a news child fragment keyed by its path. A spinner
 * shows while a newly created score grid is loading. Children report completion by calling
 * onLoadingComplete with their tag, and the spinner hides once no entry in pendingLoading is still
 * true. On every resume, inline ads are fetched and pushed to each registered consumer, and a
 * consumer that registers later gets the last ads straight away. onCreate reads back the arguments
 * that newInstance set, so instances need those arguments.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.home.fragment.InlineAdConsumer;
import com.belravel.nba.mobile.home.fragment.InlineAdsProvider;
import com.belravel.nba.rockets.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameCenterTabFragment extends GameStatsTabFragment implements LoadingCompleteListener, InlineAdsProvider {

    public final static String ARG_MEDIA_PATH_LIST = "Game Center Media Path List";
    public final static String ARG_GAME_CENTER_TAB_POSITION = "Game stats game center tab position";
    private static final String TAG = "GameCenterTabFragment";

    private String gameId;
    ProgressSpinner mProgressSpinner;
    View mSpinnerFrame;
    TabLayout tabLayout;
    private Unbinder unbinder;
    private BoxScoreData.MediaTabs mediaTabs;
    /**
     * Maps a child tag to true while that child is still loading. An empty map, or one holding
     * only false values, counts as finished.
     */
    private Map<String, Boolean> pendingLoading = new HashMap<>();
    /**
     * Lets only the first setTabs call on this instance apply pos, so later view rebuilds do not
     * select a tab again.
     */
    boolean firstLoad = true;
    /**
     * Initial tab index taken from the arguments, and reset to 0 in setTabs when it is past the
     * last tab.
     */
    private int pos = 0;
    private ArrayList<InlineAdConsumer> inlineAdConsumers = new ArrayList<>();
    /**
     * Last non-empty ads received, kept so consumers that register later can be served at once.
     */
    private AdsData.InlineAds mInlineAds;

    public static Fragment newInstance(String gameId, BoxScoreData.MediaTabs mediaTabs, int selectedTab) {
        Bundle args = new Bundle();
        // This literal key must match the one read in onCreate and in getAnalyticsMinorString.
        args.putSerializable("Game Stats Tab Fragment Game Id", gameId);
        args.putSerializable(ARG_MEDIA_PATH_LIST, mediaTabs);
        args.putInt(ARG_GAME_CENTER_TAB_POSITION, selectedTab);
        Fragment fragment = new GameCenterTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments from newInstance, because getArguments returns null on an instance
        // created without them.
        Bundle bundle = getArguments();
        gameId = bundle.getString("Game Stats Tab Fragment Game Id");
        pos = bundle.getInt(ARG_GAME_CENTER_TAB_POSITION, 0);
        mediaTabs = (BoxScoreData.MediaTabs) bundle.getSerializable(ARG_MEDIA_PATH_LIST);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gt_game_center, container, false);

        bind(rootView);

        // After recreation the child manager restores the grid by tag, so it is reused and not
        // marked as loading. Only a newly built grid adds a true entry to pendingLoading and shows
        // the spinner.
        Fragment scoreGridFragment = getChildFragmentManager().findFragmentByTag(ScoreGridFragment.TAG);
        boolean loading = false;
        if (scoreGridFragment == null) {
            scoreGridFragment = ScoreGridFragment.newInstance(gameId);
            pendingLoading.put(ScoreGridFragment.TAG, true);
            loading = true;
        }

        // Runs in both cases so the grid is placed in the score_grid container of the newly
        // inflated view.
        replaceFragment(R.id.score_grid, scoreGridFragment, ScoreGridFragment.TAG);

        setTabs();
        if (loading) {
            mSpinnerFrame.setVisibility(View.VISIBLE);
            mProgressSpinner.startAnimation();
        }

        // A null tag marks nothing and only runs the pending check. If the grid was restored, no
        // true entry exists and the spinner hides at once; a new grid's true entry keeps it shown.
        onLoadingComplete(null);

        return rootView;
    }

    private void bind(@NonNull View mRootView) {
        mProgressSpinner = (ProgressSpinner) mRootView.findViewById(R.id.yinz_menu_activity_spinner);
        mSpinnerFrame = mRootView.findViewById(R.id.yinz_menu_activity_spinner_frame);
        tabLayout = (TabLayout) mRootView.findViewById(R.id.tab_segmented_tabs);
    }

    @Override
    public void onResume() {
        super.onResume();

        // This subscribes on every resume. Results arrive on the main thread, so consumers
        // receive setAdData on the main thread.
        AdService.getInlineAdsObservable(getAnalyticsMajorString(), getAnalyticsMinorString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((inlineAds) -> {
                    DLog.v("INLINES", "In fragment onInlineAdsReceived");

                    // Null or empty results are ignored, so the stored ads and what consumers
                    // already hold stay as they were.
                    if (inlineAds != null && !inlineAds.isEmpty()) {
                        GameCenterTabFragment.this.mInlineAds = inlineAds;
                        for (InlineAdConsumer consumer : inlineAdConsumers) {
                            DLog.v("INLINES", "settings ads on  " + consumer);
                            consumer.setAdData(GameCenterTabFragment.this.mInlineAds);
                        }
                    }
                });
    }

    private void setTabs() {
        // With an empty list the tab layout keeps its inflated visibility and no news fragment is
        // added.
        if (!mediaTabs.mediaPathLists.isEmpty()) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.removeAllTabs();
            for (BoxScoreData.MediaTabs.MediaPathList item : mediaTabs.mediaPathLists) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(item.title);
                // The path is stored as the tag and read back on selection to build the child tag
                // NewsFragment.TAG plus the path, so each path gets its own reusable news
                // fragment.
                tab.setTag(item.path);
                tabLayout.addTab(tab);
            }

            // For example, pos 3 with two tabs becomes 0.
            if (pos >= mediaTabs.mediaPathLists.size()) {
                pos = 0;
            }

            // The listener is added after the tabs. TabLayout already selects the first added tab
            // without calling it, which is why onTabReselected forwards position 0.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    String tag = (String) tab.getTag();
                    Fragment newsFragment = getChildFragmentManager().findFragmentByTag(NewsFragment.TAG+tag);
                    if (newsFragment == null) {
                        newsFragment = NewsFragment.newInstance(gameId, null, tag);
                    }
                    replaceFragment(R.id.fragment_container, newsFragment, NewsFragment.TAG+tag);
                    AnalyticsManager.registerAction("TAB_VIEW", tab.getText().toString(), getAnalyticsMajorString(), getAnalyticsMinorString());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Selecting tab 0 below finds it already selected, so this is the path that
                    // loads its news fragment. For pos 1, onTabSelected fires directly.
                    if (tab.getPosition() == 0) {
                        onTabSelected(tab);
                    }
                }
            });
            if (firstLoad && tabLayout.getTabCount() > 0) {
                TabLayout.Tab tab = tabLayout.getTabAt(pos);
                if (tab != null) {
                    tab.select();
                }
                firstLoad = false;
            }
        }
    }

    private void replaceFragment(int layoutId, Fragment newsFragment, String tag) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(layoutId, newsFragment, tag);
        ft.commit();
    }

    @Override
    public String getAnalyticsMinorString() {
        // Falls back to the arguments when the field is unset, and returns null when neither holds
        // an id.
        if (TextUtils.isEmpty(gameId)) {
            Bundle args = getArguments();
            if (args != null)
                gameId = args.getString("Game Stats Tab Fragment Game Id");
        }
        return gameId;
    }

    @Override
    public void refresh() {
        // The child fragment manager is only used while this fragment is attached, and only the
        // score grid is refreshed.
        if (isAdded()) {
            ScoreGridFragment scoreGridFragment = (ScoreGridFragment) getChildFragmentManager().findFragmentByTag(ScoreGridFragment.TAG);
            if (scoreGridFragment != null) {
                scoreGridFragment.refresh();
            }
        }
    }

    @Override
    public void onLoadingComplete(String TAG) {
        Log.d(GameCenterTabFragment.TAG, "Loading complete for: " + TAG);
        if (TAG != null) {
            pendingLoading.put(TAG, false);
        }
        // Any true value returns early. A tag never put in the map, such as one from a child added
        // without a pending entry, is stored as false and does not block.
        for (boolean pending : pendingLoading.values()) {
            if (pending) {
                return;
            }
        }

        mSpinnerFrame.setVisibility(View.GONE);
        mProgressSpinner.stopAnimation();
    }

    @Override
    public void registerInlineAdsConsumer(InlineAdConsumer consumer) {
        DLog.v("INLINES", "registering " + consumer);
        // Duplicate registrations are ignored, so a consumer gets the cached ads at most once when
        // registering.
        if (!inlineAdConsumers.contains(consumer)) {
            DLog.v("INLINES", "adding " + consumer);
            inlineAdConsumers.add(consumer);

            // If an ad is already loaded, send it to it.
            if (this.mInlineAds != null) {
                DLog.v("INLINES", "setting ads on  " + consumer);
                consumer.setAdData(this.mInlineAds);
            } else {
                DLog.v("INLINES", "no ads to set on  " + consumer);
            }
        }
    }

    @Override
    public void unregisterInlineAdsConsumer(InlineAdConsumer consumer) {
        DLog.v("INLINES", "unegistering " + consumer);
        // Removes only the consumer; the cached ads stay for later registrations.
        if (inlineAdConsumers.contains(consumer)) {
            inlineAdConsumers.remove(consumer);
        }
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gs_gamecenter;
    }

    @Override
    public int getType() {
        return 16;
    }
}
