package com.belravel.common.android.ui.menu;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * A screen with the app's title bar: the content a subclass sets in populateViews is shown under
 * a toolbar in the primary colour, whose title is the link's title. Subclasses fill the title bar
 * in populateTitlebar and may hide it or the bottom navigation.
 */
public abstract class YinzMenuActivity extends YinzActivity {
    /** The view snackbars and overlays are attached to. */
    public static int RESOURCE_SIDE_ROOT = android.R.id.content;
    public static int RESOURCE_ID_SSO_FRAGMENT_CONTAINER = android.R.id.content;
    /** Resources the app names at start: its name string and the mode switcher's arrow. */
    public static int RESOURCE_ID_APP_NAME = 0;
    public static int RESOURCE_ID_ARROW_DOWN = 0;
    public static boolean ONBOARDING_ENABLED = true;

    protected Toolbar titlebar;
    protected Toolbar toolbar;
    protected ImageView titlebarImageView;
    protected ImageView arrow;
    /** Height taken above the content by a docked player with its sponsor bar. */
    public int playerWithSponsorHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        populateViews();
        setUpTitlebar();
        populateTitlebar();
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

    protected boolean hideorshowTitlebar() {
        return !isFullScreen;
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
        titlebar = new Toolbar(this);
        toolbar = titlebar;
        try {
            titlebar.setBackgroundColor(Color.parseColor(BaseConfig.getPrimaryColor()));
            titlebar.setTitleTextColor(Color.parseColor(BaseConfig.getPrimaryTextColor()));
        } catch (IllegalArgumentException ignored) {
            // a colour the config got wrong keeps the theme's
        }
        root.addView(titlebar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }

    public Toolbar getTitlebar() {
        return titlebar;
    }

    public void setTitlebarImageView(ImageView imageView) {
        titlebarImageView = imageView;
    }

    public void setArrow(ImageView arrow) {
        this.arrow = arrow;
    }
}
