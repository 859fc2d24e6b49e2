/*
 * Shows head-to-head box score stats as a column of bar graphs, one per stat and grouped by
 * section, plus a watermark ad image. loadWithNode parses the node into BoxScoreData and stores it
 * through setData. populate, for the matching type, draws the graphs, starts a watermark ad
 * request and tells a parent implementing LoadingCompleteListener that loading is done. Ad results
 * are applied on the main thread and cached in fields so a later populate can apply them again
 * right away. The ad subscription is replaced on each populate and cancelled in onDestroy, and the
 * watermark view reference is cleared in onDestroyView so late results skip it.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.gamestats.boxscore.LinearGraphStatView;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;
import com.belravel.nba.mobile.gamestats.view.HeadToHeadLinearLayout;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.rockets.R;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Fragment that displays the head to head stats
 */
public class HeadToHeadFragment extends GameLoadingFragment<BoxScoreData> {

    /**
     * Sent to the parent's onLoadingComplete, where it is the key recorded in that parent's
     * pending map.
     */
    public static final String TAG = "HeadToHeadFragment";

    /**
     * Passed to the base constructor and compared in populate and loadWithNode, so only data of
     * this type is handled.
     */
    private static final int TYPE = 2;
    public static final String ARG_RES_MAJOR = "Argument res major";
    public static final String ARG_RES_MINOR = "Argument res minor";
    FontTextView mAwayTeamLabel;
    FontTextView mHomeTeamLabel;
    ViewGroup mGraphFrame;
    HeadToHeadLinearLayout mWatermarkFrame;
    FontTextView mHeader;
    /**
     * Last watermark image and ad id received. They outlive view rebuilds, so a later populate can
     * show them before a new request answers.
     */
    public String watermark_url;
    public String watermarkAdId;
    private String res_major;
    private String res_minor;
    private Subscription subscription;

    private void bind(View mRootView) {
        mWatermarkFrame = (HeadToHeadLinearLayout) mRootView.findViewById(R.id.watermark_frame);
        mAwayTeamLabel = (FontTextView) mRootView.findViewById(R.id.box_score_graph_away_team);
        mHomeTeamLabel = (FontTextView) mRootView.findViewById(R.id.box_score_graph_home_team);
        mGraphFrame = (ViewGroup) mRootView.findViewById(R.id.graph_frame);
        mHeader = (FontTextView) mRootView.findViewById(R.id.head_to_head_header);
    }

    public HeadToHeadFragment() {
        super(TYPE);
    }

    /**
     * The two resource strings go to the watermark ad request and to the watermark view.
     */
    public static HeadToHeadFragment newInstance(String gameId, String res_major, String res_minor) {

        Bundle args = new Bundle();
        args.putSerializable("ARG_GAME_ID", gameId);
        args.putString(ARG_RES_MAJOR, res_major);
        args.putString(ARG_RES_MINOR, res_minor);

        HeadToHeadFragment fragment = new HeadToHeadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves res_major and res_minor null.
     */
    public static HeadToHeadFragment newInstance(String gameId) {

        Bundle args = new Bundle();
        args.putSerializable("ARG_GAME_ID", gameId);

        HeadToHeadFragment fragment = new HeadToHeadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The optional keys are read before super.onCreate, so both fields are set when the base
        // onCreate runs.
        if (args.containsKey(ARG_RES_MAJOR))
            res_major = args.getString(ARG_RES_MAJOR);
        if (args.containsKey(ARG_RES_MINOR))
            res_minor = args.getString(ARG_RES_MINOR);
        super.onCreate(savedInstanceState);
    }

    private void populateHeadToHead() {
        BoxScoreData boxScoreData = getData();
        // With no data or no sections, the graphs already drawn are left untouched.
        if (boxScoreData == null || boxScoreData.statsSections == null) {
            return;
        }

        final String awayTeamFullName;
        final String homeTeamFullName;

        // In the NRL app the sides are swapped. For example, with home ABC and away XYZ the left
        // label reads ABC, and the colors below swap the same way.
        if (Config.isNRLApp()) {
            mAwayTeamLabel.setText(boxScoreData.homeTeam.triCode.toUpperCase());
            mHomeTeamLabel.setText(boxScoreData.awayTeam.triCode.toUpperCase());

            awayTeamFullName = boxScoreData.homeTeam.full_name.toUpperCase();
            homeTeamFullName = boxScoreData.awayTeam.full_name.toUpperCase();
        } else {
            mAwayTeamLabel.setText(boxScoreData.awayTeam.triCode.toUpperCase());
            mHomeTeamLabel.setText(boxScoreData.homeTeam.triCode.toUpperCase());

            awayTeamFullName = boxScoreData.awayTeam.full_name.toUpperCase();
            homeTeamFullName = boxScoreData.homeTeam.full_name.toUpperCase();
        }

        // Full names become the labels' content descriptions for screen readers.
        mAwayTeamLabel.setContentDescription(awayTeamFullName);
        mHomeTeamLabel.setContentDescription(homeTeamFullName);

        final int awayTeamColor = LogoFactory.primaryColorIntForTriCode(Config.isNRLApp() ? boxScoreData.homeTeam.triCode : boxScoreData.awayTeam.triCode);
        final int homeTeamColor = LogoFactory.primaryColorIntForTriCode(Config.isNRLApp() ? boxScoreData.awayTeam.triCode : boxScoreData.homeTeam.triCode);

        Context context = getContext();
        // Drawing is skipped when there is no context.
        if (context != null) {
            // Clearing first keeps repeated populate calls from stacking duplicate graphs.
            mGraphFrame.removeAllViews();

            mHeader.setAccessibilityHeading(true);

            for (BoxScoreStatList category : boxScoreData.statsSections) {
                List<BoxScoreStat> categoryStats = category.stats;
                for (BoxScoreStat item : categoryStats) {
                    LinearGraphStatView graphStatView = new LinearGraphStatView(context);
                    graphStatView.setLeftHeader(awayTeamFullName);
                    graphStatView.setRightHeader(homeTeamFullName);
                    graphStatView.setColors(awayTeamColor, homeTeamColor);
                    graphStatView.setValue(item, LinearGraphStatView.Type.BOX_SCORE);
                    mGraphFrame.addView(graphStatView);
                }

                // Passing mGraphFrame as the root attaches a spacer after each section.
                LayoutInflater.from(context).inflate(R.layout.head_to_head_space, mGraphFrame);
            }
        }
    }

    @Override
    protected void populate(int type) {
        super.populate(type);
        if (type == TYPE) {


            populateHeadToHead();

            // Cancelling the previous request means only the newest result updates the fields and
            // the view.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            // Results are observed on the main thread, so the view writes and the Picasso load run
            // there.
            subscription = AdService.getGameWatermarkAdObservable(res_major, res_minor)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Action1<AdsData.Ad>() {
                        @Override
                        public void call(AdsData.Ad ad) {
                            // The view may already be destroyed when the ad arrives; the fields
                            // are still updated for a later populate.
                            if(mWatermarkFrame!=null){
                                mWatermarkFrame.adId = ad.id;
                            }
                            watermark_url = ad.image_url;
                            watermarkAdId = ad.id;
                            if (mWatermarkFrame != null) {
                                Picasso.get().load(watermark_url).into(mWatermarkFrame);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // No watermark is shown when the request fails.
                        }
                    });

            // Applies a watermark cached from an earlier result at once. On the first populate
            // watermark_url is null and this is skipped.
            if (watermark_url != null && mWatermarkFrame != null) {
                mWatermarkFrame.adId = watermarkAdId;
                Picasso.get().load(watermark_url).into(mWatermarkFrame);
            }
            Fragment parentFrag = getParentFragment();
            // Lets a parent such as the game center tab mark this child done and hide its spinner
            // once nothing is pending.
            if (parentFrag != null && parentFrag instanceof LoadingCompleteListener) {
                ((LoadingCompleteListener)parentFrag).onLoadingComplete(TAG);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.head_to_head_view, container, false);
        bind(view);
        // Copies the resource strings to the watermark view; they stay null when newInstance was
        // called without them.
        mWatermarkFrame.resMajor = res_major;
        mWatermarkFrame.resMinor = res_minor;
        ((ImageView) view.findViewById(R.id.head_to_head_icon)).setColorFilter(getResources().getColor(com.belrelia.app.R.color.team_primary), PorterDuff.Mode.SRC_IN);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes pending ad callbacks and the cached re-apply in populate
        // skip the view.
        mWatermarkFrame = null;
    }
    @Override
    public void onDestroy() {
        // Cancels a pending watermark request so its callback no longer runs.
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void loadWithNode(
            int type,
            com.belravel.common.android.xml.Node data
    ) {
        if (type == TYPE) {
            BoxScoreData boxScoreData = new BoxScoreData(data);
            setData(boxScoreData);
        }
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
    }

    @Override
    public boolean shouldAutoupdate() {
        return true;
    }
}
