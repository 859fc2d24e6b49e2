/*
 * Product application: onCreate first runs the base setup, then starts product integrations from
 * string resources, builds the mode and league URL configuration, sets two Config flags, and
 * initializes onboarding, accounts, loyalty, waivers and a messaging integration. Order matters in
 * two places: the waivers request service is read from WaiversManager only after it is
 * initialized, and initRover reads push state that the base onCreate loaded through
 * BetterC2DMManager. Onboarding decisions come from ModernOnboardingManager's current value, which
 * this class also hands out as its ProvideOnboardingConfig.
 */
package com.belravel.nba.mobile.application;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.pelrero.FreeWheelIntegration;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.android.integrations.cynetor.CyneTorIntegration;
import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.loyalty.LoyaltyManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.facebook.YCFacebookIntegration;
import com.belravel.integrations.flashseats.AXSIntegration;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.messagecentre.MessageCenterActivity;
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.waivers.WaiversManager;
import com.belravel.nba.mobile.waivers.network.WaiversRequestUtil;
import com.belravel.nba.rockets.R;

import java.util.HashMap;

public class RocketsApplication extends NBAMobileApplication implements ProvideOnboardingConfig {

    @Override
    public void onCreate() {
        // Runs first so that Firebase and the BetterC2DMManager state read later in initRover are
        // already set up.
        super.onCreate();
        YCFacebookIntegration.INSTANCE.init(this);

        AXSIntegration.initAXSIntegration(this,
                getString(R.string.config_base_url),
                getString(R.string.AXS_CONFIG),
                getString(R.string.axs_client_id),
                getString(R.string.axs_client_secret),
                getString(R.string.axs_login_client_id));

        //add cynetor instance
        CyneTorIntegration.INSTANCE.initCyneTor(
                getString(R.string.vn_organization_name),
                getString(R.string.vn_team_instance_name),
                this
        );

        initModeSwitch();

        Config.USE_HERO_PLAYER = true;
        Config.USE_REDESIGN_FEATURE_PAGES = true;
        ModernOnboardingManager.init(this, getString(R.string.config_base_url));
        BelravelAccountManager.init(this);
        LoyaltyManager.initialize(this, getString(R.string.loyalty_base_url));
        WaiversManager.initialize(this, getString(R.string.waivers_base_url));
        // Reads the API service from the manager initialized on the line above, so the two lines
        // must keep this order.
        WaiversRequestUtil.sInstance = WaiversManager.getInstance().getAPIHelper().getAPIService();
        initRover();
        FreeWheelIntegration.initFreeWheelIntegration(this);
    }

    @Override
    public Intent getOnboardingIntent(Context fromContext) {
        return ModernOnboardingActivity.createIntent(fromContext);
    }

    @Override
    public boolean onboardingNeedsShown() {
        // False while the manager has no config; otherwise the config decides whether onboarding
        // pages remain.
        return ModernOnboardingManager.getInstance().getValue() != null
                && ModernOnboardingManager.getInstance().getValue().hasOnBoardingPagesToShow();
    }

    @Override
    public OnboardingConfig provideInstance() {
        // Returns the manager's current value as it is, including null when it has none;
        // onboardingNeedsShown above makes its own null check.
        return ModernOnboardingManager.getInstance().getValue();
    }

    /**
     * Builds and assigns the Modes and config, such as env urls and homepage/launch image;
     * These will be configured per product launched.
     */
    private void initModeSwitch(){

        // Maps league keys to CMS base URLs and to ad server URLs; both ad keys share the same
        // ad_server_url resource.
        HashMap<String, String> leagueToCMSMap = new HashMap<>();
        leagueToCMSMap.put("NBA", "https://app-league.example/V1");
        leagueToCMSMap.put("VENUE", "https://app-venue.example/V2");

        leagueToCMSMap.put("NBA_ADS", getString(R.string.ad_server_url));
        leagueToCMSMap.put("VENUE_ADS", getString(R.string.ad_server_url));

        Config.initLeagueUrlMap(leagueToCMSMap);


        // Mode built from this app's id, name, base, cards and ad URLs and title-bar logo; its two
        // trailing booleans are passed as true.
        Mode demoMode = new Mode(
                getString(R.string.app_id),
                getString(io.rover.axs.R.string.app_name),
                getString(com.belravel.nba.rockets.R.string.base_url),
                getString(R.string.cards_url),
                getString(R.string.ad_server_url),
                getString(R.string.defaultModeTitlebarLogoUrl),
                true, true
        );

        // The mode switcher URL is the config base URL followed directly by the loading path
        // resource, with no separator added.
        ModeManager.init(
                getString(R.string.config_base_url) + getString(R.string.LOADING_PATH_MODE_SWITCHER),
                getApplicationContext(),
                demoMode);
    }

    private void initRover() {
        RoverIntegration.INSTANCE.initRoverIntegration(
                this,
                R.drawable.app_push,
                new Intent(this, MessageCenterActivity.class),
                (consumer) -> {
                    // Token supplier: starts an asynchronous Firebase Messaging token fetch and
                    // returns null at once; the consumer gets the token later, and only if the
                    // fetch succeeds, since no failure listener is attached.
                    FirebaseMessaging.getInstance().getToken()
                            .addOnSuccessListener(new OnSuccessListener<String>() {
                                @Override
                                public void onSuccess(String token) {
                                    consumer.invoke(token);
                                }
                            });
                    return null;
                },
                ContextCompat.getColor(this, com.belrelia.app.R.color.team_primary)
        );

        // Stored push state is passed on only when present: tags if the user has opted in, the
        // location flag once fine location permission is granted, and the registration key when it
        // is non-empty.
        if (BetterC2DMManager.HAS_OPTED_IN) {
            RoverIntegration.INSTANCE.setPushTags(BetterC2DMManager.getAllTags());
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            RoverIntegration.INSTANCE.setLocationPermissionGranted();
        }

        if (!TextUtils.isEmpty(BetterC2DMManager.REGISTRATION_KEY)) {
            RoverIntegration.INSTANCE.setPushToken(BetterC2DMManager.REGISTRATION_KEY);
        }
    }

}
