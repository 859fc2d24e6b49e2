package com.belravel.common.android.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.application.AppCustomization;
import com.belravel.common.android.ui.ProgressSpinner;

import java.util.HashMap;

/**
 * The base of the app's screens. It reads the standard extras a link resolver puts on the intent
 * (title, analytics major / minor resource, path, id, url, full screen, league), records the
 * screen's page view, and offers a loading spinner and the back handling subclasses override.
 */
public abstract class YinzActivity extends AppCompatActivity {
    public static final String EXTRA_TITLE = "YinzMenuActivity title param";
    public static final String EXTRA_MAJOR_RES = "YinzMenuActivity major res param";
    public static final String EXTRA_MINOR_RES = "YinzMenuActivity minor res param";
    public static final String EXTRA_PATH = "YinzMenuActivity path param";
    public static final String EXTRA_ID = "YinzMenuActivity id param";
    public static final String EXTRA_URL = "YinzMenuActivity url param";
    public static final String EXTRA_FULL_SCREEN = "YinzMenuActivity full screen param";
    public static final String EXTRA_OVERRIDE_LEAGUE = "YinzMenuActiivty override league param";
    public static final String EXTRA_LOW_LEVEL_FEATURE = "Yinz Menu Activity is low level feature";

    /** The status bar colour the app sets at start (0 keeps the theme's). */
    public static int STATUS_BAR_COLOR = 0;

    protected String mTitle;
    protected String analyticsMajorRes;
    protected String analyticsMinorRes;
    protected String path;
    protected String id_2;
    protected String url;
    protected boolean isFullScreen;
    protected boolean isLowLevelFeature;
    protected String overrideLeague;
    public boolean isSplashShowing = false;
    public AppCustomization appCustomizations;

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected ProgressSpinner spinner;
    protected Resources resources;
    private String pageViewKey;

    /** The application's customizations, null when the application gives none. */
    public AppCustomization getAppCustomizations() {
        return appCustomizations;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        NavigationManager.addActivity(this);
        if (getApplication() instanceof AppCustomization) {
            appCustomizations = (AppCustomization) getApplication();
        }
        readIntentExtras(getIntent());
        if (STATUS_BAR_COLOR != 0 && getWindow() != null) {
            getWindow().setStatusBarColor(STATUS_BAR_COLOR);
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress();
            }
        });
    }

    protected void readIntentExtras(Intent i) {
        if (i == null) return;
        if (i.hasExtra(EXTRA_TITLE)) mTitle = i.getStringExtra(EXTRA_TITLE);
        if (i.hasExtra(EXTRA_MAJOR_RES)) analyticsMajorRes = i.getStringExtra(EXTRA_MAJOR_RES);
        if (i.hasExtra(EXTRA_MINOR_RES)) analyticsMinorRes = i.getStringExtra(EXTRA_MINOR_RES);
        if (i.hasExtra(EXTRA_PATH)) path = i.getStringExtra(EXTRA_PATH);
        if (i.hasExtra(EXTRA_ID)) id_2 = i.getStringExtra(EXTRA_ID);
        if (i.hasExtra(EXTRA_URL)) url = i.getStringExtra(EXTRA_URL);
        isFullScreen = i.getBooleanExtra(EXTRA_FULL_SCREEN, false);
        isLowLevelFeature = i.getBooleanExtra(EXTRA_LOW_LEVEL_FEATURE, false);
        if (i.hasExtra(EXTRA_OVERRIDE_LEAGUE)) overrideLeague = i.getStringExtra(EXTRA_OVERRIDE_LEAGUE);
        if (path == null) path = "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!AnalyticsManager.hasCurrentSession()) AnalyticsManager.startSession(this);
        pageViewKey = AnalyticsManager.startPageView(getAnalyticsMajorString(), getAnalyticsMinorString(), null, null);
    }

    @Override
    protected void onPause() {
        AnalyticsManager.endPageView(pageViewKey);
        pageViewKey = null;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        NavigationManager.removeActivity(this);
        super.onDestroy();
    }

    /** Extra data a screen adds to its analytics. */
    public Object getAnalyticsExtraDataObject() {
        return null;
    }

    /** The page detail the screen reports to Adobe ("" for none). */
    protected String getAdobePageDetail() {
        return "";
    }

    /** Back: finishes the screen unless a subclass handles it. */
    public void handleBackPress() {
        finish();
    }

    /** A string resource naming the screen for analytics, or 0 to use the intent's extra. */
    protected int getAnalyticsMajorResource() {
        return 0;
    }

    protected int getAnalyticsMinorResource() {
        return 0;
    }

    public String getAnalyticsMajorString() {
        if (!TextUtils.isEmpty(analyticsMajorRes)) return analyticsMajorRes;
        int res = getAnalyticsMajorResource();
        return res != 0 ? getString(res) : "";
    }

    public String getAnalyticsMinorString() {
        if (!TextUtils.isEmpty(analyticsMinorRes)) return analyticsMinorRes;
        int res = getAnalyticsMinorResource();
        return res != 0 ? getString(res) : "";
    }

    /** The analytics major a link opened from this screen is registered with. */
    public String getAnalyticsMajorForResolver() {
        return getAnalyticsMajorString();
    }

    public String getAnalyticsMinorForResolver() {
        return getAnalyticsMinorString();
    }

    /** The league the link asked for, or null for the app's own. */
    public String getOverrideLeagueString() {
        return overrideLeague;
    }

    public boolean hasModeSwitcher() {
        return false;
    }

    /** Extra variables the screen sends with its Adobe page tracking. */
    protected HashMap<String, String> getAdobeExtraVars() {
        HashMap<String, String> vars = new HashMap<>();
        vars.put("resourceMajor", getAnalyticsMajorString());
        vars.put("resourceMinor", getAnalyticsMinorString());
        return vars;
    }

    /** Shows the loading spinner over the content. */
    protected void showSpinner() {
        if (spinner == null) {
            ViewGroup content = findViewById(android.R.id.content);
            if (content == null) return;
            spinner = new ProgressSpinner(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
            content.addView(spinner, params);
        }
        spinner.start();
    }

    protected void hideSpinner() {
        if (spinner != null) spinner.stop();
    }

    public boolean isSpinnerShowing() {
        return spinner != null && spinner.getVisibility() == View.VISIBLE;
    }

    public void showLoadingSpinner() {
        showSpinner();
    }

    public void hideLoadingSpinner() {
        hideSpinner();
    }

    protected void postShowSpinner() {
        mainHandler.post(this::showSpinner);
    }

    protected void postHideSpinner() {
        mainHandler.post(this::hideSpinner);
    }
}
