package com.belravel.nba.mobile.util.config;

import android.app.Dialog;
import android.content.Context;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.rockets.R;

import java.util.Locale;
import java.util.Map;

/**
 * The app's configuration: the product's app id and the checks on it, the feature flags the
 * application sets, and the servers' URLs, which come from the app's string resources.
 */
public class Config extends BaseConfig {

    /** The product, such as NBA_ROCKETS: league code, underscore, team. */
    public static String APP_ID = "";

    public static boolean readMediaOverlayDisable;
    public static boolean useHomeTeamOnLeft;
    public static boolean USE_LIVE_ASSET_MEDIA_CARDS;
    public static boolean USE_CARDS_MEDIA_OPTIONS;
    public static boolean USE_CUSTOM_INJURY_FRAGMENT;
    public static boolean USE_REDESIGN_FEATURE_PAGES;
    public static boolean USE_MEDIA_CARD_PROGRESS_BAR;
    public static boolean USE_HERO_PLAYER;
    public static boolean SHOW_TIMEZONE;
    public static boolean CHROMECAST_ENABLED;
    /** Article text size in dip; the article size picker card changes it. */
    public static int ARTICLE_TEXT_SIZE = 16;

    /** The location prompt on screen, if one is. */
    public static Dialog locationPopup;

    public static String BASE_CONFIG_URL = "";
    public static String SIGN_ON_URL = "";
    public static String MEDIA_URL = "";
    public static String WEATHER_URL = "";
    public static String PICKS_URL = "";
    public static String JERSEY_URL = "";
    public static String PROMOTIONS_URL = "";
    public static String PROMOTIONS_OFFERS_URL = "";
    public static String DIGITAL_COLLECTIBLES_URL = "";

    private static String currentOverrideLeague = "";

    /**
     * The flags every build starts with, before the context is known.
     */
    public static void loadStaticConfig() {
        readMediaOverlayDisable = false;
        useHomeTeamOnLeft = false;
        USE_LIVE_ASSET_MEDIA_CARDS = true;
        USE_CARDS_MEDIA_OPTIONS = true;
        USE_CUSTOM_INJURY_FRAGMENT = false;
        USE_MEDIA_CARD_PROGRESS_BAR = true;
        SHOW_TIMEZONE = false;
        CHROMECAST_ENABLED = false;
    }

    /**
     * The app id, the display and the servers' URLs, from the app's resources.
     */
    public static void loadContextConfig(Context context) {
        APP_ID = context.getString(R.string.app_id);
        initDisplay(context);
        setBaseUrls(context.getString(R.string.base_url), context.getString(R.string.cards_url));
        BASE_CONFIG_URL = context.getString(R.string.config_base_url);
        SIGN_ON_URL = context.getString(R.string.signon_server_url);
        MEDIA_URL = context.getString(R.string.media_url);
        WEATHER_URL = context.getString(R.string.weather_url);
        PICKS_URL = context.getString(R.string.picks_url);
        JERSEY_URL = context.getString(R.string.jersey_url);
        PROMOTIONS_URL = context.getString(R.string.promotions_url);
        PROMOTIONS_OFFERS_URL = context.getString(R.string.promotions_offers_url);
        DIGITAL_COLLECTIBLES_URL = context.getString(R.string.digital_collectibles_url);
    }

    /**
     * The content servers by league (and their ad servers, under LEAGUE_ADS), for the mode switch.
     */
    public static void initLeagueUrlMap(Map<String, String> leagueToUrl) {
        for (Map.Entry<String, String> entry : leagueToUrl.entrySet()) {
            LEAGUE_BASE_URLS.put(entry.getKey().toUpperCase(Locale.US), entry.getValue());
        }
    }

    /**
     * The league whose content the app shows now: the one a mode switch chose, else the app's own.
     */
    public static String getCurrentOverrideLeague() {
        if (currentOverrideLeague != null && !currentOverrideLeague.isEmpty()) {
            return currentOverrideLeague;
        }
        int underscore = APP_ID.indexOf('_');
        return underscore > 0 ? APP_ID.substring(0, underscore) : APP_ID;
    }

    public static void setCurrentOverrideLeague(String league) {
        currentOverrideLeague = league;
    }

    public static String getPromotionsUrl() {
        return PROMOTIONS_URL;
    }

    /**
     * The app's home is a card list when a cards server is configured.
     */
    public static boolean isCardsStyleApp() {
        return !getCardsBaseUrl().isEmpty();
    }

    private static boolean isLeague(String league) {
        return APP_ID.toUpperCase(Locale.US).startsWith(league + "_");
    }

    public static boolean isNBAApp() {
        return isLeague("NBA");
    }

    public static boolean isNBADLeagueApp() {
        return isLeague("NBADL") || isLeague("GL");
    }

    public static boolean isWNBAApp() {
        return isLeague("WNBA");
    }

    public static boolean isNHLApp() {
        return isLeague("NHL");
    }

    public static boolean isAHLApp() {
        return isLeague("AHL");
    }

    public static boolean isNFLApp() {
        return isLeague("NFL");
    }

    public static boolean isCFLApp() {
        return isLeague("CFL");
    }

    public static boolean isAFLApp() {
        return isLeague("AFL");
    }

    public static boolean isNRLApp() {
        return isLeague("NRL");
    }

    public static boolean isNBLApp() {
        return isLeague("NBL");
    }

    public static boolean isMLSApp() {
        return isLeague("MLS");
    }

    public static boolean isNCAAApp() {
        return isLeague("NCAA");
    }

    public static boolean isFAApp() {
        return isLeague("FA");
    }
}
