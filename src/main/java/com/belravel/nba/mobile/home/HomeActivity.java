package com.belravel.nba.mobile.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.belravel.common.android.model.DynamicTitleBarData;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.nba.mobile.application.IntegrationInitializer;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.home.cards.CardListFragmentHost;
import com.belravel.nba.mobile.home.cards.Style;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;

/**
 * The app's home screen: the title bar with the side menu button, the side menu (from the menu
 * config; its entries open their links) and the home card feed (CardListFragment). On a first
 * start it hands over to the onboarding, which opens the home screen again when it is done.
 */
public class HomeActivity extends YinzMenuActivity implements CardListFragmentHost {

    protected DrawerLayout drawerLayout;
    protected ExpandableNavigationMenu sideMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BetterC2DMManager.init(this);
        // the integrations' link resolvers (ticketing, web ordering), as the push dialog does
        new IntegrationInitializer().init(this);
        if (onboardingNeedsShown()) {
            openOnboarding();
            return;
        }
        // The onboarding config may still be loading: a first start opens the onboarding once it
        // has come.
        ModernOnboardingManager.getInstance().observe(this, config -> {
            if (!isFinishing() && onboardingNeedsShown()) openOnboarding();
        });
    }

    private boolean onboardingNeedsShown() {
        return ONBOARDING_ENABLED && appCustomizations != null && appCustomizations.onboardingNeedsShown();
    }

    private void openOnboarding() {
        Intent onboarding = appCustomizations.getOnboardingIntent(this);
        if (onboarding == null) return;
        startActivity(onboarding);
        finish();
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        setContentView(R.layout.home_activity);
        drawerLayout = findViewById(R.id.drawer_layout);
        sideMenu = findViewById(R.id.side_menu);
        sideMenu.setOnEntryClickListener(entry -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            YCUrlResolver.get().resolveUrl(entry.url, this);
        });
        sideMenu.load(Config.BASE_CONFIG_URL + "/Config/Menu");

        if (getSupportFragmentManager().findFragmentById(R.id.home_content) == null) {
            String feedPath = TextUtils.isEmpty(path) ? getString(R.string.home_path) : path;
            Fragment feed = CardsListActivity.Companion.newCardListFragment(feedPath, null, getAnalyticsMajorString(), getAnalyticsMinorString());
            if (feed != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.home_content, feed).commit();
            }
        }
    }

    @Override
    protected void populateTitlebar() {
        if (TextUtils.isEmpty(mTitle)) mTitle = getString(R.string.app_name);
        super.populateTitlebar();
        if (titlebar == null) return;
        titlebar.setNavigationIcon(R.drawable.side_menu_button);
        titlebar.setNavigationContentDescription(R.string.side_menu_open);
        titlebar.setNavigationOnClickListener(v -> toggleSideMenu());
    }

    /** Opens the side menu, or closes it when it is open. */
    public void toggleSideMenu() {
        if (drawerLayout == null) return;
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void handleBackPress() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.handleBackPress();
        }
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.home_analytics_major;
    }

    @Override
    public void applyTitlebarStyling(int backgroundColor, int tintColor, boolean showTitlebar, DynamicTitleBarData data, Style style) {
        applyTitlebarStyling(backgroundColor, tintColor, data);
        if (showTitlebar) showTitlebar();
        else hideTitlebar();
    }
}
