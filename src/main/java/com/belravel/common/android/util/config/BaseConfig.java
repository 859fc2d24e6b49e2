package com.belravel.common.android.util.config;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;

/**
 * Settings every app of the family shares: its colours, its server base URLs, the device form
 * and the last known location. The app's Config extends it and fills it at start.
 */
public class BaseConfig {
    public static boolean isTABLET = false;
    public static boolean isTabletApp = false;
    public static int DISPLAY_WIDTH = 0;
    public static int DISPLAY_HEIGHT = 0;
    public static boolean AUTO_PLAY_MUTED = true;
    public static boolean SERVER_GEO_REPORTING_ENABLED = false;
    public static double BEST_LAT = 0;
    public static double BEST_LONG = 0;
    public static boolean NBA_FEATURE = false;

    /** Colours as hex strings (#RRGGBB or #AARRGGBB), as Color.parseColor reads them. */
    protected static String PRIMARY_COLOR = "#000000";
    protected static String PRIMARY_TEXT_COLOR = "#FFFFFF";
    protected static String ALTERNATE_COLOR = "#444444";
    protected static String ARROW_COLOR = "#FFFFFF";
    protected static String BASE_URL = "";
    protected static String CARDS_BASE_URL = "";
    protected static final java.util.Map<String, String> LEAGUE_BASE_URLS = new java.util.HashMap<>();

    /** Reads the device form and display size. */
    public static void initDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        DISPLAY_WIDTH = metrics.widthPixels;
        DISPLAY_HEIGHT = metrics.heightPixels;
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        isTABLET = size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void setColors(String primary, String primaryText, String alternate, String arrow) {
        PRIMARY_COLOR = primary;
        PRIMARY_TEXT_COLOR = primaryText;
        ALTERNATE_COLOR = alternate;
        ARROW_COLOR = arrow;
    }

    public static void setBaseUrls(String baseUrl, String cardsBaseUrl) {
        BASE_URL = baseUrl == null ? "" : baseUrl;
        CARDS_BASE_URL = cardsBaseUrl == null ? "" : cardsBaseUrl;
    }

    public static String getPrimaryColor() {
        return PRIMARY_COLOR;
    }

    public static String getPrimaryTextColor() {
        return PRIMARY_TEXT_COLOR;
    }

    public static String getAlternateColor() {
        return ALTERNATE_COLOR;
    }

    public static String getArrowColor() {
        return ARROW_COLOR;
    }

    /** The primary colour as a CSS hex string (#RRGGBB, no alpha), for the web pages' scripts. */
    public static String getTeamPrimaryColorStringForWebJS() {
        return String.format("#%06X", 0xFFFFFF & Color.parseColor(PRIMARY_COLOR));
    }

    public static boolean isNBAFeature() {
        return NBA_FEATURE;
    }

    public static String getBaseUrl() {
        return BASE_URL;
    }

    /** The base URL of the given league, or the app's own one when the league has none. */
    public static String getBaseUrl(String league) {
        if (league != null) {
            String url = LEAGUE_BASE_URLS.get(league.toUpperCase(java.util.Locale.US));
            if (url != null) return url;
        }
        return BASE_URL;
    }

    public static String getCardsBaseUrl() {
        return CARDS_BASE_URL;
    }
}
