/*
 * Builds the game overview tab by placing child fragments into the containers of one layout, using
 * the Config league checks to pick which sections appear. Each child that has to be created fresh
 * gets its tag recorded as pending in pendingLoading and turns on the spinner. Children already
 * restored in the child fragment manager are reused, so they are not marked pending again.
 * onLoadingComplete clears a tag and hides the spinner once no tag is still pending. If the host
 * activity's section is "scoring", it then scrolls to the scoring frame once. refresh forwards to
 * the children it finds by tag.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.gamestats.BoxPlayersActivity;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.gameflow.GameFlowFragment;
import com.belravel.nba.mobile.injury.CustomInjuryFragment;
import com.belravel.nba.mobile.injury.InjuryFragment;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class OverViewTabFragment extends GameStatsTabFragment implements View.OnClickListener, LoadingCompleteListener {

    private static final String TAG = "OverViewTabFragment";

    private static final String TAG_SCORE_GRID_FRAGMENT = "SCORE_GRID_FRAGMENT";
    /**
     * Copied from GameStatsTabActivity on every onLoadingComplete call. Only the value "scoring"
     * triggers a scroll, and it is then reset to "" here and in the activity.
     */
    private String section = "";
    private String gameId;
    /**
     * Bundle key for the flag that decides whether the player stats button is wired up or hidden.
     */
    private static final String ADD_PLAYER_BTN_ARG = "add players btn arg";
    private boolean addPlayerButton;
    ProgressSpinner mProgressSpinner;
    View mSpinnerFrame;
    /**
     * Maps a child fragment tag to true while that child is still loading. Entries are set to true
     * only in onCreateView, when a child is newly created. They are set to false in
     * onLoadingComplete and never removed, so a repeated tag just overwrites its entry.
     */
    private Map<String, Boolean> pendingLoading = new HashMap<>();

    /**
     * The layout must contain both spinner ids. onCreateView and onLoadingComplete use these views
     * without checking for null.
     */
    private void bind(View root) {
        mProgressSpinner = root.findViewById(R.id.yinz_menu_activity_spinner);
        mSpinnerFrame = root.findViewById(R.id.yinz_menu_activity_spinner_frame);
    }

    /**
     * The game id is stored under the same key that onCreate and getAnalyticsMinorString read
     * back. It is stored with putSerializable and read with getString, which works because the
     * value is a String.
     */
    public static Fragment newInstance(String gameId, boolean addPlayersButton) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("Game Stats Tab Fragment Game Id", gameId);
        arguments.putBoolean(ADD_PLAYER_BTN_ARG, addPlayersButton);
        Fragment fragment = new OverViewTabFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance. getArguments returns null otherwise,
        // and this line would throw.
        Bundle args = getArguments();
        gameId = args.getString("Game Stats Tab Fragment Game Id");
        addPlayerButton = args.getBoolean(ADD_PLAYER_BTN_ARG);
    }

    //Convert dp to pixels
    private int dpToPx(int dps) {
        // Uses the logical display density. For example, density 2.0 means 5 dp becomes 10 px.
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 5 dp at density 1.5 gives 7.5, which rounds to
        // 8 px.
        return Math.round(dps * scale);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated without attaching, because the fragment manager adds the returned
        // view to the container itself.
        View root = inflater.inflate(R.layout.game_stats_overview, container, false);
        bind(root);

        // The related media carousel is added only for the D-League config. It is not tracked in
        // pendingLoading, so the spinner does not wait for it.
        if(Config.isNBADLeagueApp()) {
            addRelatedMediaFragment();
        }

        ((ImageView)root.findViewById(R.id.gameflow_icon)).setColorFilter(getResources().getColor(com.belrelia.app.R.color.team_primary), PorterDuff.Mode.SRC_IN);
        // startSpinner turns true if any child below has to be created new rather than reused.
        FragmentManager fm = getChildFragmentManager();
        boolean startSpinner = false;
        //Score Grid
        {
            String tag = ScoreGridFragment.TAG;
            // After recreation, the child manager already holds the restored fragment under this
            // tag. Reusing it keeps its state and leaves it out of pendingLoading, but
            // replaceFragment still places it in its container.
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = ScoreGridFragment.newInstance(gameId);
                startSpinner = true;
                pendingLoading.put(tag, true);
            }
            replaceFragment(R.id.score_grid, fragment, tag);

            //Players Stats button and Leaders button
            YCUrl leadersUrl = new YCUrl("yc://feature/GAME_LEADERS?id=" + gameId);
            // The leaders button is offered only when the URL resolver supports the GAME_LEADERS
            // feature URL for this game.
            boolean isLeadersUrlEnabled = YCUrlResolver.get().isYCUrlSupported(leadersUrl);
            // The shared button row is made visible if either button will be used. Otherwise it
            // keeps whatever visibility the layout gives it.
            if (addPlayerButton || isLeadersUrlEnabled) {
                root.findViewById(R.id.overview_plyerstats_btn_layout).setVisibility(View.VISIBLE);
            }

            if (addPlayerButton) {
                TextView playerStatBtn = root.findViewById(R.id.overview_plyerstats_btn);
                playerStatBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the box score players screen, passing the game id under the extra
                        // key that screen is launched with here.
                        Intent playerIntent = new Intent(getContext(), BoxPlayersActivity.class);
                        playerIntent.putExtra("boc players activity game id extra", gameId);
                        startActivity(playerIntent);
                    }
                });

                Drawable statsIcon = getResources().getDrawable(R.drawable.icon_players);
                DrawableCompat.setTint(DrawableCompat.wrap(statsIcon).mutate(), getResources().getColor(R.color.related_media_text_tint));
                playerStatBtn.setCompoundDrawablesWithIntrinsicBounds(statsIcon, null, null, null);
                // Leaves a 5 dp gap between the icon and the text, converted to pixels through
                // dpToPx.
                playerStatBtn.setCompoundDrawablePadding(dpToPx(5));
            } else {
                View playerStatBtn = root.findViewById(R.id.overview_plyerstats_btn);
                // The null check allows a layout variant that has no player stats button.
                if(playerStatBtn != null)
                    playerStatBtn.setVisibility(View.GONE);
            }

            if (isLeadersUrlEnabled) {
                TextView leadersBtn = root.findViewById(R.id.overview_leaders_btn);
                leadersBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds the same GAME_LEADERS URL again and lets the resolver open it
                        // with the current context.
                        YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/GAME_LEADERS?id=" + gameId), getContext());
                    }
                });

                Drawable statsIcon = getResources().getDrawable(R.drawable.icon_statistics);
                DrawableCompat.setTint(DrawableCompat.wrap(statsIcon).mutate(), getResources().getColor(R.color.related_media_text_tint));
                leadersBtn.setCompoundDrawablesWithIntrinsicBounds(statsIcon, null, null, null);
                leadersBtn.setCompoundDrawablePadding(dpToPx(5));
            } else {
                View leadersBtn = root.findViewById(R.id.overview_leaders_btn);
                if(leadersBtn != null) {
                    leadersBtn.setVisibility(View.GONE);
                }
            }
        }

        //Game Flow Card
        {
            // Hides the whole game flow card for NFL, CFL, AHL and NHL configs. For NHL and AHL,
            // the inner game_flow container is hidden again further down.
            if (Config.isNFLApp() || Config.isCFLApp() || Config.isAHLApp() || Config.isNHLApp()) {
                root.findViewById(R.id.game_flow_card).setVisibility(View.GONE);
            }
        }

        // The NFL branch shows the scoring and injury cards and fills the scoring frame. Every
        // other config hides both of those, and every config except NHL and AHL adds a game flow
        // chart instead.
        if(Config.isNFLApp()) {
            {
                String tag = ScoringFragment.TAG;
                Fragment fragment = fm.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = ScoringFragment.newInstance(gameId);
                    startSpinner = true;
                    pendingLoading.put(tag, true);
                }
                replaceFragment(R.id.scoring_frame, fragment, tag);
            }

            {
                // Neither injury variant is put into pendingLoading, so the spinner never waits
                // for injury data.
                if (Config.USE_CUSTOM_INJURY_FRAGMENT) {
                    String tag = CustomInjuryFragment.TAG;
                    Fragment fragment = fm.findFragmentByTag(tag);
                    if (fragment == null) {
                        fragment = CustomInjuryFragment.createFragment(
                                CustomInjuryFragment.Type.GAME.ordinal(), gameId);
                    }
                    replaceFragment(R.id.injury_frame, fragment, tag);
                } else {
                    String tag = InjuryFragment.TAG;
                    InjuryFragment fragment = (InjuryFragment) fm.findFragmentByTag(tag);
                    if (fragment == null) {
                        fragment = InjuryFragment.createFragment(2,
                                gameId, false);
                    }
                    replaceFragment(R.id.injury_frame, fragment, tag);
                }

                // The injury card becomes tappable and opens the INJ feature URL filtered by this
                // game id.
                View cardView = root.findViewById(R.id.injury_card);
                if (cardView != null) {
                    cardView.setVisibility(View.VISIBLE);
                    cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            YCUrl ycUrl = new YCUrl("yc://feature/INJ?gameID=" + gameId);
                            YCUrlResolver.get().resolveUrl(ycUrl, getContext());
                        }
                    });
                }
            }
            {
                View scoringCardView = root.findViewById(R.id.scoring_frame);
                if(scoringCardView != null) {
                    scoringCardView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            {
                // For NHL and AHL, no GameFlowFragment is created at all. refresh therefore finds
                // nothing under its tag and skips it.
                if (Config.isNHLApp() || Config.isAHLApp()) {
                    root.findViewById(R.id.game_flow).setVisibility(View.GONE);
                } else {
                    String tag = GameFlowFragment.TAG;
                    Fragment fragment = fm.findFragmentByTag(tag);
                    if (fragment == null) {
                        fragment = GameFlowFragment.newInstance(gameId, false);
                        startSpinner = true;
                        pendingLoading.put(tag, true);
                    }
                    replaceFragment(R.id.game_flow, fragment, tag);
                }
            }
            {
                View cardView = root.findViewById(R.id.injury_card);
                if (cardView != null) {
                    cardView.setVisibility(View.GONE);
                }
            }
            {
                View scoringCardView = root.findViewById(R.id.scoring_frame);
                if (scoringCardView != null) {
                    scoringCardView.setVisibility(View.GONE);
                }
            }
        }

        //Head to Head
        {
            String tag = HeadToHeadFragment.TAG;
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment == null) {
                // Passes this tab's analytics strings down to the child. The minor string is the
                // game id, as getAnalyticsMinorString shows.
                fragment = HeadToHeadFragment.newInstance(gameId, getAnalyticsMajorString(), getAnalyticsMinorString());
                startSpinner = true;
                pendingLoading.put(tag, true);
            }
            replaceFragment(R.id.head_to_head, fragment, tag);
        }

        //Shot Tracker
        {
            // The shot_tracker container holds nothing for NFL and CFL, ScoringPlaysFragment for
            // NHL and AHL, and ShotTrackerFragment otherwise. The two fragments are told apart
            // only by their tags.
            if(Config.isNFLApp() || Config.isCFLApp()) {
                root.findViewById(R.id.shot_tracker).setVisibility(View.GONE);
            } else if(Config.isNHLApp() || Config.isAHLApp()) {
                String tag = ScoringPlaysFragment.TAG;
                Fragment fragment = fm.findFragmentByTag(ScoringPlaysFragment.TAG);
                if (fragment == null) {
                    fragment = ScoringPlaysFragment.newInstance(gameId);
                    startSpinner = true;
                    pendingLoading.put(tag, true);
                }
                replaceFragment(R.id.shot_tracker, fragment, tag);
            } else {
                String tag = ShotTrackerFragment.TAG;
                Fragment fragment = fm.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = ShotTrackerFragment.newInstance(gameId);
                    startSpinner = true;
                    pendingLoading.put(tag, true);
                }
                replaceFragment(R.id.shot_tracker, fragment, tag);
            }
        }

        //Show the spinner only when a new fragment has to load
        if (startSpinner) {
            mSpinnerFrame.setVisibility(View.VISIBLE);
            mProgressSpinner.startAnimation();
        }

        //Spinner Handling
        {
            //Check the status of all fragments
            this.onLoadingComplete(null);
        }
        return root;
    }

    /**
     * Looks the child up by container id rather than by tag, and replaces it without a tag. The
     * existing fragment is reused across recreation.
     */
    private void addRelatedMediaFragment() {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.related_media_frame);
        if (fragment == null) {
            fragment = RelatedMediaFragment.createFragment(gameId);
        }

        fm
                .beginTransaction()
                .replace(R.id.related_media_frame, fragment)
                .commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each call commits its own transaction. commit only schedules the change, so the child is not
     * attached yet when onCreateView continues.
     */
    private void replaceFragment(int id, Fragment fragment, String tag) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(id, fragment, tag);
        ft.commit();
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getAnalyticsMinorString() {
        //Used in sub fragments
        if(TextUtils.isEmpty(gameId)) {
            Bundle bundle = getArguments();
            if(bundle != null) {
                gameId = bundle.getString("Game Stats Tab Fragment Game Id");
            }
        }
        return gameId;
    }

    @Override
    public void refresh() {
        // Does nothing unless the fragment is attached. It forwards refresh only to the score
        // grid, game flow, head-to-head, shot tracker and scoring children that exist under their
        // tags.
        if(isAdded()) {
            FragmentManager fm = getChildFragmentManager();
            {
                // Each tag is cast to the fragment type that onCreateView stored under it, so a
                // missing section just yields null.
                ScoreGridFragment fragment = (ScoreGridFragment)fm.findFragmentByTag(ScoreGridFragment.TAG);
                if(fragment != null) {
                    fragment.refresh();
                }
            }
            {
                GameFlowFragment fragment = (GameFlowFragment)fm.findFragmentByTag(GameFlowFragment.TAG);
                if(fragment != null) {
                    fragment.refresh();
                }
            }
            {
                HeadToHeadFragment fragment = (HeadToHeadFragment)fm.findFragmentByTag(HeadToHeadFragment.TAG);
                if(fragment != null) {
                    fragment.refresh();
                }
            }
            {
                ShotTrackerFragment fragment = (ShotTrackerFragment)fm.findFragmentByTag(ShotTrackerFragment.TAG);
                if(fragment != null) {
                    fragment.refresh();
                }
            }
            {
                ScoringFragment fragment = (ScoringFragment)fm.findFragmentByTag(ScoringFragment.TAG);
                if(fragment != null) {
                    fragment.refresh();
                }
            }
        }
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gs_box;
    }

    @Override
    public void onLoadingComplete(String tag) {

        // A null tag means nothing new has finished, and the method only rechecks whether any
        // child is still pending.
        Log.d(TAG, "Loading complete for: " + tag);
        FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof GameStatsTabActivity) {
            GameStatsTabActivity gameStatsTabActivity = (GameStatsTabActivity) activity;
            section = gameStatsTabActivity.getSection();
        }

        if(tag != null) {
            // For example, with score grid, game flow, head-to-head and shot tracker pending, a
            // report from the score grid leaves three entries true, so the method returns early.
            // The spinner is hidden only after the fourth report.
            pendingLoading.put(tag, false);
        }

        //Spinner Handling
        // 1. set spinner visibility based on fragment status
        //
        {
            Set<Entry<String, Boolean>> entries = pendingLoading.entrySet();
            for(Entry<String, Boolean> entry : entries) {
                // Any entry still true returns before the spinner is hidden, so the scoring scroll
                // also waits until everything has loaded.
                if (entry.getValue()) {
                    return;
                }
            }
        }

        mSpinnerFrame.setVisibility(View.GONE);
        mProgressSpinner.stopAnimation();

        // Also handle the scroll to the scoring section
        // if necessary
        if(getView() != null) {
            if(section.equalsIgnoreCase("scoring")) {
                final ScrollView scrollView = getView().findViewById(R.id.scroll_view);
                final View child = getView().findViewById(R.id.scoring_frame);

                //Scroll after a short delay
                handler.postDelayed(new Runnable() {
                    public void run() {
                        scrollToView(scrollView, child);
                    }
                }, 100);

                // Reset section
                section = "";
                if(activity != null && activity instanceof GameStatsTabActivity) {
                    GameStatsTabActivity gameStatsTabActivity = (GameStatsTabActivity) activity;
                    gameStatsTabActivity.setSection(section);
                }
            }
        }
    }

    /**
     * Only the vertical offset is used, so the scroll always goes to the left edge, x = 0.
     */
    private void scrollToView(ScrollView scrollView, View view) {
        // Get deep child offset.
        Point childOffset = new Point();
        getDeepChildOffset(scrollView, view.getParent(), view, childOffset);

        // Scroll to child.
        scrollView.scrollTo(0, childOffset.y);
    }

    /**
     * Adds child.getLeft/getTop for the child and then for each ancestor, stopping after the
     * direct child of mainParent. For example, a frame at top 40 inside a layout at top 300 that
     * sits directly in the scroll view gives y = 340. The view must be a descendant of mainParent,
     * because the walk only ends on reaching it.
     */
    private void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent, final View child, final Point accumulatedOffset) {
        ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();
        if (parentGroup.equals(mainParent)) {
            return;
        }
        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }
}
