package com.belravel.nba.mobile.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.nba.rockets.R;

import java.util.HashMap;

/**
 * A loading screen whose content is a row of tabs over a pager of fragments. The pager adapter
 * comes from the subclass; when the tabs come from the loaded feed (createsTabsFromWebCall) the
 * pager is filled in populate, otherwise as soon as the views exist. The pager opens on
 * startingPosition and currentPosition follows the page shown. With usesRefreshButton a refresh
 * button sits in the title bar; its clicks go to onClick.
 */
public abstract class TabSegmentedLoadingActivity extends LoadingActivity implements View.OnClickListener {
    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    protected FragmentStatePagerAdapter adapter;
    protected View refreshButton;
    protected int startingPosition = 0;
    protected int currentPosition = 0;

    /** The adapter giving the pager its pages. */
    protected abstract FragmentStatePagerAdapter getFragmentPagerAdapter();

    /** True when the tabs are known only once the feed has loaded. */
    protected boolean createsTabsFromWebCall() {
        return false;
    }

    protected boolean shouldRefreshOnResume() {
        return true;
    }

    protected boolean usesSimpleAnalytics() {
        return false;
    }

    public boolean getLockToPortrait() {
        return true;
    }

    /** Extra variables sent with the screen's Adobe page tracking once it has loaded. */
    public HashMap<String, String> getLoadedAdobeExtraVars() {
        return getAdobeExtraVars();
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.tab_segmented_activity);
        viewPager = findViewById(R.id.tab_segmented_viewpager);
        tabLayout = findViewById(R.id.tab_segmented_tabs);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });
        if (!createsTabsFromWebCall()) {
            fillPager();
        }
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        if (usesRefreshButton() && titlebar != null && refreshButton == null) {
            ImageView button = new ImageView(this);
            button.setImageResource(android.R.drawable.ic_popup_sync);
            button.setContentDescription("Refresh");
            button.setOnClickListener(this);
            titlebar.setAdditionalRightView(this, button);
            refreshButton = button;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRefreshOnResume() && loader != null && adapter != null) {
            refresh();
        }
    }

    /** Shows the loaded tabs; subclasses build their tab list first, then call this. */
    @Override
    protected void populate() {
        fillPager();
    }

    private void fillPager() {
        int position = adapter == null ? startingPosition : currentPosition;
        adapter = getFragmentPagerAdapter();
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        if (position >= 0 && position < adapter.getCount()) {
            viewPager.setCurrentItem(position, false);
            currentPosition = position;
        }
    }

    /** Spins the refresh button once to show a refresh has started. */
    protected void animateRefreshButton() {
        if (refreshButton == null) return;
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        refreshButton.startAnimation(rotate);
    }
}
