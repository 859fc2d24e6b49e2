package com.belravel.common.android.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.consents.YCConsentManager;
import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.ui.fonts.FontConfigManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.integration.util.URLResolver;

/**
 * The base of the apps' Application: on start it loads the app's config (loadConfig), reads the
 * display, starts the analytics session and the font config; the app names its home and box
 * score screens, its onboarding, and the product customisations of AppCustomization.
 */
public abstract class BaseApplication extends Application implements AppCustomization, ProvideOnboardingConfig {
    private static BaseApplication instance;

    /** The app's link resolver; the app sets it once it has built it. */
    public static URLResolver urlResolver;

    /** The last location the app was given. */
    protected Location lastLocation;

    private Activity currentActivity;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new CurrentActivityTracker());
        loadConfig();
        BaseConfig.initDisplay(this);
        YCConsentManager.init(this);
        AnalyticsManager.startSession(this);
        String configBaseUrl = configBaseUrl();
        if (configBaseUrl != null) {
            FontConfigManager.INSTANCE.init(this, configBaseUrl);
        }
    }

    /** The activity in front, or null when none is resumed. */
    /** An ID made once for this install of the app, kept across starts. */
    public String getInstallID() {
        android.content.SharedPreferences prefs = getSharedPreferences("install id preferences", MODE_PRIVATE);
        String id = prefs.getString("install id", null);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
            prefs.edit().putString("install id", id).apply();
        }
        return id;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    private class CurrentActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (currentActivity == activity) currentActivity = null;
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** The config server's base URL: the app's config_base_url string, when it has one. */
    protected String configBaseUrl() {
        int id = getResources().getIdentifier("config_base_url", "string", getPackageName());
        return id == 0 ? null : getString(id);
    }

    /** Loads the app's static and context config; runs first in onCreate. */
    public abstract void loadConfig();

    /** The screen the app opens on (and that unsupported links fall back to). */
    protected abstract Class getHomeActivityClass();

    protected abstract Class getBoxScoreActivityClass();

    public Class getHomeActivity() {
        return getHomeActivityClass();
    }

    public Class getBoxScoreActivity() {
        return getBoxScoreActivityClass();
    }

    public void setLocation(Location location) {
        lastLocation = location;
    }

    @Override
    public OnboardingConfig provideInstance() {
        return null;
    }

    @Override
    public boolean onboardingNeedsShown() {
        OnboardingConfig config = provideInstance();
        return config != null && config.hasOnBoardingPagesToShow();
    }

    @Override
    public Intent getOnboardingIntent(Context ctx) {
        return null;
    }

    @Override
    public boolean useStandingsDivider() {
        return false;
    }

    @Override
    public boolean useHiresPlayerImages() {
        return false;
    }

    @Override
    public boolean useEventHeadlineImageAsBackground() {
        return false;
    }

    @Override
    public boolean hideTurnerVideos() {
        return false;
    }

    @Override
    public boolean includeScheduleDownloadOnCalendarActivity() {
        return false;
    }

    @Override
    public boolean includeScheduelDownloadOnScheduleActivity() {
        return false;
    }

    @Override
    public boolean showAllGamesInHomeFragment() {
        return false;
    }

    @Override
    public String getSSOPasswordNextButtonText() {
        return "Next";
    }

    @Override
    public boolean noTabsOnPlayerStatsPage() {
        return false;
    }

    @Override
    public boolean showPlayerCardStats() {
        return true;
    }

    @Override
    public String getRadioErrorMessage() {
        return "The radio stream could not be played. Please try again later.";
    }

    @Override
    public String getRadioErrorTitle() {
        return "Radio Unavailable";
    }

    @Override
    public String getGamedayRadioErrorMessage() {
        return "Live radio is available on game days.";
    }

    @Override
    public boolean hideHeadlineArea(int elementId) {
        return false;
    }

    @Override
    public void overrideTextColor(TextView tv) {
    }

    @Override
    public String getAdobeManagerMode(Mode mode) {
        return mode == null ? "" : mode.getId();
    }

    @Override
    public void forceActionsOnAppUpdate() {
    }
}
