package com.belravel.common.android.ui.menu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.interfaces.SSOGateListener;
import com.belravel.common.android.mode.DropDownModeSwitcherFragment;
import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.model.DynamicTitleBarData;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * A screen with the app's title bar: the content a subclass sets in populateViews is shown under
 * a toolbar in the primary colour, whose title is the link's title. Subclasses fill the title bar
 * in populateTitlebar and may hide it or the bottom navigation.
 */
public abstract class YinzMenuActivity extends YinzActivity implements ModeManager.OnModeSwitchListener, SSOGateListener, View.OnClickListener {
    /** The view snackbars and overlays are attached to. */
    public static int RESOURCE_SIDE_ROOT = android.R.id.content;
    public static int RESOURCE_ID_SSO_FRAGMENT_CONTAINER = android.R.id.content;
    /** Resources the app names at start: its name string and the mode switcher's arrow. */
    public static int RESOURCE_ID_APP_NAME = 0;
    public static int RESOURCE_ID_ARROW_DOWN = 0;
    public static boolean ONBOARDING_ENABLED = true;

    public YinzToolbar titlebar;
    protected Toolbar toolbar;
    /** The gate (sign-in dialog or instructional overlay) shown over the screen, if any. */
    public Fragment ssoFragment;
    protected ImageView titlebarImageView;
    protected FrameLayout modeSwitcherContainer;
    private static final String MODE_SWITCHER_TAG = "mode switcher";
    protected ImageView arrow;
    /** Height taken above the content by a docked player with its sponsor bar. */
    public int playerWithSponsorHeight = 0;
    /** The screen's inflater, for the rows and dialogs subclasses build. */
    protected LayoutInflater inflate;
    /** A view laid over the whole screen, whose clicks a screen ignores; null while none is shown. */
    protected View fullOverlayView;
    /** Starts and stops the radio service for screens that play a live stream. */
    protected Intent radio_intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflate = getLayoutInflater();
        radio_intent = new Intent(this, RadioService.class);
        // The title bar is made before the content, so a screen that sets its content after
        // onCreate has it to fill in populateTitlebar too.
        if (hideorshowTitlebar()) titlebar = new YinzToolbar(this);
        populateViews();
        setUpTitlebar();
        populateTitlebar();
    }

    /** Clicks on the screen's controls; the base screen has none of its own, subclasses handle theirs. */
    @Override
    public void onClick(View v) {
    }

    /** Finds a view anywhere in the window, the title bar and overlays included. */
    public View superFindViewById(int id) {
        return getWindow().getDecorView().findViewById(id);
    }

    /** Reloads the screen's ad; the base screen shows none, screens with an ad slot override it. */
    public void updateAd() {
    }

    /** Makes the stream the one the radio service plays when it next starts. */
    protected void setCurrentRadioStream(Stream stream) {
        RadioService.currentStream = stream;
        RadioService.url = stream.url;
        RadioService.streamId = stream.id;
        RadioService.streamName = stream.label;
        RadioService.seekTo = -1;
    }

    /** Starts the radio service in the foreground on the current stream. */
    protected void initiateRadio() {
        startForegroundService(radio_intent);
    }

    /** Sets the screen's content; called once from onCreate. */
    protected void populateViews() {
    }

    /** Puts the title into the title bar. */
    protected void setUpTitlebar() {
        if (titlebar == null) return;
        setSupportActionBar(titlebar);
        if (!TextUtils.isEmpty(mTitle)) setTitle(mTitle);
    }

    /** Fills the title bar; subclasses add their buttons and logos. */
    protected void populateTitlebar() {
        if (titlebar != null && !TextUtils.isEmpty(mTitle)) titlebar.setTitle(mTitle);
    }

    /** Loads the tabs of the bottom navigation; a screen without one has none to load. */
    protected void loadTabs() {
    }

    /**
     * Selects the bottom navigation's "more" tab, which lists the menu's entries; the base screen
     * has no bottom navigation, screens with one override it.
     */
    public void moreTabClicked() {
    }

    protected boolean hideorshowTitlebar() {
        return !isFullScreen;
    }

    /** Colours the title bar as a card list's response asks. */
    public void applyTitlebarStyling(int backgroundColor, int tintColor, DynamicTitleBarData data) {
        if (titlebar == null) return;
        titlebar.setBackgroundColor(backgroundColor);
        titlebar.setTitleTextColor(tintColor);
    }

    public void showTitlebar() {
        if (titlebar != null) titlebar.setVisibility(View.VISIBLE);
    }

    public void hideTitlebar() {
        if (titlebar != null) titlebar.setVisibility(View.GONE);
    }

    protected boolean hideorshowBottomNav() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        if (!hideorshowTitlebar()) {
            super.setContentView(view);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (titlebar == null) titlebar = new YinzToolbar(this);
        // a second setContentView moves the bar to the new root
        if (titlebar.getParent() != null) ((ViewGroup) titlebar.getParent()).removeView(titlebar);
        toolbar = titlebar;
        try {
            titlebar.setBackgroundColor(Color.parseColor(BaseConfig.getPrimaryColor()));
            titlebar.setTitleTextColor(Color.parseColor(BaseConfig.getPrimaryTextColor()));
        } catch (IllegalArgumentException ignored) {
            // a colour the config got wrong keeps the theme's
        }
        root.addView(titlebar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout contentFrame = new FrameLayout(this);
        contentFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        modeSwitcherContainer = new FrameLayout(this);
        modeSwitcherContainer.setId(View.generateViewId());
        contentFrame.addView(modeSwitcherContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // snackbars asked for at the top (SnackbarResolver, position TOP) show under the title bar
        CoordinatorLayout snackbarTopContainer = new CoordinatorLayout(this);
        snackbarTopContainer.setId(com.belravel.nba.rockets.R.id.snackbar_top_container);
        contentFrame.addView(snackbarTopContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }

    @Override
    public boolean hasModeSwitcher() {
        return ModeManager.getModes() != null && ModeManager.getModes().size() > 1;
    }

    /** Opens the mode switcher under the title bar, or closes it when it is open. */
    public void toggleModeSwitcherView() {
        if (modeSwitcherContainer == null) return;
        FragmentManager fm = getSupportFragmentManager();
        Fragment open = fm.findFragmentByTag(MODE_SWITCHER_TAG);
        if (open != null) {
            fm.beginTransaction().remove(open).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().add(modeSwitcherContainer.getId(), DropDownModeSwitcherFragment.newInstance(), MODE_SWITCHER_TAG)
                    .commitAllowingStateLoss();
        }
    }

    public boolean isModeSwitcherShowing() {
        return getSupportFragmentManager().findFragmentByTag(MODE_SWITCHER_TAG) != null;
    }

    @Override
    public void openGate() {
    }

    /** Removes the gate from the screen. */
    @Override
    public void closeGate() {
        if (ssoFragment != null && ssoFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(ssoFragment).commitAllowingStateLoss();
        }
        ssoFragment = null;
    }

    /** Shows the gate again from its start. */
    @Override
    public void retryGate() {
        if (ssoFragment != null && ssoFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().detach(ssoFragment).attach(ssoFragment).commitAllowingStateLoss();
        }
    }

    public YinzToolbar getTitlebar() {
        return titlebar;
    }

    public void setTitlebarImageView(ImageView imageView) {
        titlebarImageView = imageView;
    }

    public void setArrow(ImageView arrow) {
        this.arrow = arrow;
    }

    public void hideArrow() {
        if (arrow != null) arrow.setVisibility(View.GONE);
    }

    /**
     * The user picked another mode: the screen reloads its content for it, then opens the link
     * the switch asked for. A switch made while the modes load changes nothing on screen.
     */
    @Override
    public void onModeSwitched(Mode mode, String featureYCUrl, Boolean isFromLoad) {
        if (Boolean.TRUE.equals(isFromLoad)) return;
        recreate();
        if (!TextUtils.isEmpty(featureYCUrl) && BaseApplication.urlResolver != null) {
            BaseApplication.urlResolver.intentForUrl(featureYCUrl, this, URLResolver.LaunchType.PUSH_TOP);
        }
    }

    /** Web pages a menu screen shows hide its spinner when they finish loading. */
    @Override
    public void postHideSpinner() {
        super.postHideSpinner();
    }
}
