package com.belravel.nba.mobile.home;

/**
 * The home screen of the card-style apps (Config.isCardsStyleApp()): the home card feed, with the
 * mode switcher opening from the title bar when the app has more than one mode.
 */
public class NBAHomeActivity extends HomeActivity {

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        if (titlebar != null && hasModeSwitcher()) {
            titlebar.setOnClickListener(v -> toggleModeSwitcherView());
        }
    }
}
