/*
 * Sets up the application process: a static block loads static config when the class loads, and
 * onCreate runs a fixed sequence of WebView data directory setup for secondary processes, web and
 * third-party managers before the base onCreate, then consent-driven Firebase and Crashlytics
 * switches, ads, the shared URL resolver with a vertical video resolver, a hook skipped under
 * Robolectric, geofencing, a lifecycle observer, card factories and push state. Consent changes
 * arrive later as YCConsentUpdate events on RxBus and re-run the Firebase analytics switch through
 * updateThirdPartyAnalytics. The remaining overrides answer product questions, mostly from Config
 * league checks.
 */
package com.belravel.nba.mobile.application;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.belrelia.app.R;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.consents.YCConsentManager;
import com.belravel.common.android.consents.events.YCConsentUpdate;
import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.web.YinzWebUtilsManager;
import com.belravel.nba.mobile.accounts.YCNativeWebInterface;
import com.belravel.nba.mobile.accounts.YinzWebViewClient;
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsManager;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.home.recycler.BaseCardsInitKt;
import com.belravel.nba.mobile.home.recycler.BaseViewHolder;
import com.belravel.nba.mobile.home.recycler.countdownviewholders.G45AppLifecycleListener;
import com.belravel.nba.mobile.onboarding.OnboardingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolverImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import verticalVideo.VerticalVideoActivityImpl;
import verticalVideo.VerticalVideoActivity_Impl_nfl;
import verticalVideo.VerticalVideoCardsFactory;
import verticalVideo.VerticalVideoResolver;

import obreVia.LiveActivitiesHelper_impl;

/**
 * Defines an Application class for the NBA Application
 * Each method overrides default behavior for the NBA Application
 */
public class NBAMobileApplication extends BaseApplication implements ThirdPartyAnalyticsInterface {
    private static final String TAG = NBAMobileApplication.class.getSimpleName();

    //static variable to keep track of which inline videos have been viewed in the current session
    public static HashMap<String, String> inlineVideosViewed;
    /**
     * Held in a field so the helper built in onCreate stays referenced for the application's
     * lifetime.
     */
    private LiveActivitiesHelper_impl helper;

    /**
     * Runs once when the class loads, before any onCreate, so static config is present even for
     * code that touches the class early; loadConfig later loads it again together with context
     * config.
     */
    static
    {
        Config.loadStaticConfig();
        DLog.v("Calling laodStaticConfig() staticaly in NBAApplication");
    }

    @Override
    public void onCreate()
    {
        String dataDirSuffix = getProcessName();
        // Android forbids two processes sharing one WebView data directory, so each process whose
        // name differs from the package name gets its own suffix before a WebView is created.
        if(!Objects.equals(getPackageName(), dataDirSuffix)){
            WebView.setDataDirectorySuffix(dataDirSuffix);
        }


        Locale myLocale;
        Configuration conf;
        myLocale = new Locale("en");
        conf = new Configuration();
        conf.setLocale(myLocale);

        // Init web managers
        YinzWebUtilsManager.initYinzWebUtilsManager(new YinzWebViewClient(), new YCNativeWebInterface());
        // Both managers are set up before super.onCreate, so they already exist while the base
        // class initialization runs.
        YinzThirdPartyIntegrationManager.init();

        super.onCreate();

        // Static map recreated in each onCreate, so the viewed-video record starts empty on every
        // process start.
        inlineVideosViewed = new HashMap<>();

        // Every consent update re-applies the Firebase analytics switch using the event's context;
        // the returned subscription is not kept, so it stays registered as long as the bus holds
        // it.
        RxBus.getInstance().register(YCConsentUpdate.class, event -> {
            updateThirdPartyAnalytics(event.context);
        });
        YinzActivity.STATUS_BAR_COLOR = ContextCompat.getColor(this, R.color.team_primary);

        dataDirSuffix = getProcessName();
        if(!Objects.equals(getPackageName(), dataDirSuffix)){
            WebView.setDataDirectorySuffix(dataDirSuffix);
        }

        // Initialize MobileAds
        MobileAds.initialize(this);
        // Any Firebase exception is only logged, so startup goes on to the resolver setup below
        // even if Firebase fails.
        try {
            FirebaseApp.initializeApp(this);

            // Crashlytics collection is on only when shouldEnableCrashlyitcs passes and analytics
            // consent is given; for example, a qualifying league with consent denied takes the
            // else branch and is switched off explicitly.
            if (shouldEnableCrashlyitcs() && YCConsentManager.getInstance(this).getFirebaseAnalyticsConsentStatus()) {
                Log.d(TAG, "onCreate() called crashlytics logging enabled");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            } else {
                Log.d(TAG, "onCreate() called crashlytics logging disabled");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            }

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            // Analytics collection mirrors the current consent status; the bus handler above
            // updates it when consent later changes.
            firebaseAnalytics.setAnalyticsCollectionEnabled(YCConsentManager.getInstance(this).getFirebaseAnalyticsConsentStatus());
        } catch (Exception ex) {
            DLog.v("Caught Firebase exception " + ex);
        }

        // The vertical video resolver below is added to this newly installed instance, and the
        // inherited urlResolver field keeps a reference to the same object.
        YCUrlResolver.init(new YCUrlResolverImpl<NBAHomeActivity>(NBAHomeActivity.class));
        urlResolver = YCUrlResolver.get();

        // Add vertical video resolver
        if (Config.isNFLApp()) {
            // The resolver is built with an NFL-specific activity class when Config.isNFLApp()
            // holds, otherwise with VerticalVideoActivityImpl.
            YCUrlResolver.get().addFeatureResolver(new VerticalVideoResolver(VerticalVideoActivity_Impl_nfl.class));
        } else {
            YCUrlResolver.get().addFeatureResolver(new VerticalVideoResolver(VerticalVideoActivityImpl.class));
        }

        // Initialization that must be skipped when running under unit tests
        if(!isUnitTesting())
        {
            unitTestGatedInit();
        }

        GeofenceManager.init(this, true);
        helper = new LiveActivitiesHelper_impl(this);
        setUpLifeCycleListener();
        BaseViewHolder.Companion.init(RedesignAnalyticsManager.INSTANCE);
        BaseCardsInitKt.init();
        VerticalVideoCardsFactory.INSTANCE.init();
        // The stored push state (token, opt-in, tags), read by the integrations the product starts next.
        BetterC2DMManager.init(this);
    }


    /**
     * A hook specifically for init'ing any classes that should only be initd on app
     * launch in production or uat apps. Ideally no unit test specific code should
     * be here
     */
    protected void unitTestGatedInit(){

    }

    /**
     * Protected so a subclass can change which apps get Crashlytics; here true when any of the
     * three Config league checks passes, and onCreate still also requires consent.
     */
    protected boolean shouldEnableCrashlyitcs(){
        return Config.isNBAApp() || Config.isNBADLeagueApp() || Config.isWNBAApp();
    }

    /**
     * Loads the config map with the static and context specific configs and URLs
     */
    @Override
    public void loadConfig()
    {
        DLog.v("Calling laodConfig()in NBAApplication");
        Config.loadStaticConfig();
        Config.loadContextConfig(this);

    }

    public boolean isUnitTesting(){
        // Robolectric reports Build.FINGERPRINT as "robolectric", so on a device or emulator this
        // is false.
        return "robolectric".equals(Build.FINGERPRINT);
    }



    protected Class getHomeActivityClass()
    {
        //In unit tests we can't die here because it masks underlying issues.
        //Due to this local unit/instrumentation tests have differant behaviour due to getPackageManager returning
        //null here.
        if(isUnitTesting())
        {
            // Under tests the package manager lookup is skipped and the choice rests only on the
            // cards-style check.
            if(Config.isCardsStyleApp())
            {
                return NBAHomeActivity.class;
            }
            return HomeActivity.class;
        }

        // A package without a launcher entry yields a null intent, so i.getComponent() throws the
        // NullPointerException caught below; a component naming a class absent from this build
        // ends in ClassNotFoundException. Every failure reaches the fallback: cards style gives
        // NBAHomeActivity, otherwise HomeActivity.
        Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        try
        {
            return Class.forName( i.getComponent().getClassName() );
        }
        //falls back to the default home activity if the class is not found
        catch(ClassNotFoundException e)
        {
            Log.d("HomeClass", "getHomeActivityClass: Not found  ClassCastException");

        }
        //falls back to the default home activity if there is no launch intent
        catch(NullPointerException e)
        {
            Log.d("HomeClass", "getHomeActivityClass: Not found NPE");

        }
        catch(Exception e){
            Log.e("HomeClass", "getHomeActivityClass: Not found OTHER EXCEPTION", e);
        }

        if( Config.isCardsStyleApp() )
            return NBAHomeActivity.class;

        return HomeActivity.class;
    }

    protected Class getBoxScoreActivityClass()
    {
        //These leagues use the tabbed game stats screen
        if( Config.isNBAFeature() || Config.isWNBAApp() || Config.isNHLApp() )
            return GameStatsTabActivity.class;

        return BoxScoreActivity.class;
    }

    @Override
    public boolean includeScheduleDownloadOnCalendarActivity () {
        // The calendar screen offers schedule download unless one of the three excluded league
        // checks passes; a WNBA app, for example, is excluded here and in the schedule-screen
        // check below.
        return !Config.isNBADLeagueApp() && !Config.isWNBAApp() && !Config.isNBLApp();
    }

    @Override
    public boolean includeScheduelDownloadOnScheduleActivity () {
        return !Config.isWNBAApp() && !Config.isNCAAApp();
    }

    /**
     * The four tracking callbacks below have empty bodies, so tracking calls made through this
     * class record nothing.
     */
    @Override
    public void trackEvent(String event) {
    }

    @Override
    public void trackEventWithExtras(String key, ArrayList<String> value) {
    }

    @Override
    public void trackMediaEvent(String key, String eventType, double timestamp) {
    }

    @Override
    public void startTrackingMediaItem(String key, double streamLength, String mediaName, String mediaType) {
    }

    @Override
    public void forceActionsOnAppUpdate(){
        Log.d(TAG, "forceActionsOnAppUpdate() called");
    }

    @Override
    public void setLocation(Location location) {
    }

    @Override
    public boolean showAllGamesInHomeFragment() {
        return false;
    }

    @Override
    public boolean noTabsOnPlayerStatsPage() {
        return Config.isNHLApp() || Config.isAHLApp();
    }

    @Override
    public boolean useStandingsDivider() {
        return !(Config.isNFLApp() || Config.isWNBAApp());
    }

    @Override
    public Intent getOnboardingIntent(Context fromContext) {
        return OnboardingActivity.createIntent(fromContext);
    }

    @Override
    public boolean onboardingNeedsShown() {
        // True only if this instance implements ProvideOnboardingConfig and its config is non-null
        // with pages to show; the && order stops the cast and the page check as soon as an earlier
        // test fails.
        return (this instanceof ProvideOnboardingConfig && ((ProvideOnboardingConfig) this).provideInstance() != null && ((ProvideOnboardingConfig) this).provideInstance().hasOnBoardingPagesToShow());

    }

    @Override
    public boolean hideHeadlineArea(int cardId) {
        // Only card id 0 hides the headline area; every other id, negative ones included, shows
        // it.
        return cardId == 0;
    }

    @Override
    public String getSSOPasswordNextButtonText() {
        return "NEXT";
    }

    /**
     * Overrides in case there needs to be a custom adobe analytic manager mode run on a per product basis.
     * @return the id of the given mode, or the app id if the mode has none
     */
    @Override
    public String getAdobeManagerMode(Mode mode) {
        // Example: a null mode or one with an empty id gives the app_id string resource, while a
        // mode with id "x" gives "x".
        if(mode == null || TextUtils.isEmpty(mode.getId())){
            return getString(com.belravel.nba.rockets.R.string.app_id);
        } else {
            return mode.getId();
        }
    }

    @Override
    public void overrideTextColor(TextView v) {
    }


    private void setUpLifeCycleListener()
    {
        // ProcessLifecycleOwner reports the whole app's lifecycle rather than a single activity's,
        // so the observer sees app-level foreground and background changes.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new G45AppLifecycleListener());
    }

    @Override
    public boolean hideTurnerVideos() { return false; }

  public void updateThirdPartyAnalytics(Context context) {
    // Called from the consent-update bus handler with the event's context; any exception from
    // Firebase here is only logged.
    try {
      FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
      firebaseAnalytics.setAnalyticsCollectionEnabled(YCConsentManager.getInstance(context).getFirebaseAnalyticsConsentStatus());
    } catch (Exception ex) {
      DLog.v("Caught Firebase exception " + ex);
    }
  }
}
