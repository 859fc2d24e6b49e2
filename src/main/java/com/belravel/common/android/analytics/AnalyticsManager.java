/*
 * Holds the app's analytics in static state: a persistent analytics id, a default team id, the
 * consent flag, the current Session and the timed views still open. Each register method builds an
 * AnalyticsAction and passes it to registerAction, which drops it while consent is denied and
 * otherwise starts a session if needed and appends it. Timed views, such as the page views
 * YinzActivity opens in onResume and closes in onPause, go through startView and endView: the
 * action waits in openViews under a random key and is registered with its duration only when it
 * ends.
 */
package com.belravel.common.android.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.consents.YCConsentManager;
import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Records the app's own analytics: a session holds the actions registered while it runs (card
 * impressions and clicks, page views, link launches, pushes, ...). Nothing is recorded while the
 * user has denied analytics consent.
 */
public class AnalyticsManager {
    public static boolean LOGGING = false;
    private static final String TAG = "Analytics";
    private static final String PREFS = "AnalyticsManager";
    private static final String PREF_ANALYTICS_ID = "analytics id";

    /**
     * Public and reassignable; replacing it, or calling startSession with force, leaves the
     * earlier actions in the old Session object.
     */
    public static Session currentSession;
    private static String analyticsId;
    private static String teamId;
    /**
     * Set only by onConsentUpdated; it is false until the first update, so actions are recorded
     * before any consent status arrives.
     */
    private static boolean consentDenied;
    /**
     * Open timed views by key; startView and endView are synchronized so changes to this map do
     * not race. An entry that never gets endView stays here.
     */
    private static final Map<String, AnalyticsAction> openViews = new HashMap<>();

    /** The actions of one app session. */
    public static class Session {
        public final long startTime = System.currentTimeMillis();
        /**
         * Synchronized because actions may be added from several threads; getActions copies it so
         * callers can iterate without holding the lock.
         */
        private final List<AnalyticsAction> actions = Collections.synchronizedList(new ArrayList<>());

        /**
         * Builds an action without registering it; a null team falls back to the team id set at
         * the time of the call.
         */
        public AnalyticsAction getEvent(AnalyticsAction.ActionType type, String resourceMajor, String resourceMinor, String typeMinor, String team) {
            return new AnalyticsAction(type.toString(), typeMinor, resourceMajor, resourceMinor, team == null ? teamId : team);
        }

        public List<AnalyticsAction> getActions() {
            return new ArrayList<>(actions);
        }
    }

    public static void startSession(Context context) {
        startSession(context, false);
    }

    /** Starts a session unless one is running; force starts a new one in any case. */
    public static synchronized void startSession(Context context, boolean force) {
        // The id is read or made at most once per process, and only when a context is given: a
        // saved id is reused, otherwise a random UUID is generated and saved with apply, so later
        // runs keep it. With a null context, as from registerAction, the id stays null.
        if (context != null && analyticsId == null) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            analyticsId = prefs.getString(PREF_ANALYTICS_ID, null);
            if (analyticsId == null) {
                analyticsId = UUID.randomUUID().toString();
                prefs.edit().putString(PREF_ANALYTICS_ID, analyticsId).apply();
            }
        }
        // An existing session is kept unless force is set, so the calls made from each screen's
        // onResume do not split the session.
        if (currentSession == null || force) {
            currentSession = new Session();
        }
    }

    public static boolean hasCurrentSession() {
        return currentSession != null;
    }

    public static String getAnalyticsId() {
        return analyticsId == null ? "" : analyticsId;
    }

    public static String getUserId(Context context) {
        // Starting a session here is what loads the id; with a null context it can still be null,
        // and then "" is returned.
        if (analyticsId == null) startSession(context, false);
        return getAnalyticsId();
    }

    public static void setTeamId(String id) {
        teamId = id;
    }

    public static void onConsentUpdated(Context context, YCConsentManager.CollectionStatus status) {
        // Any status other than DENIED turns recording back on.
        consentDenied = status == YCConsentManager.CollectionStatus.DENIED;
    }

    public static void registerAction(AnalyticsAction action) {
        // Null actions, and any action while consent is denied, are dropped without notice;
        // nothing is queued for later.
        if (action == null || consentDenied) return;
        // Starting with a null context creates a Session but loads no analytics id.
        if (currentSession == null) startSession(null, false);
        currentSession.actions.add(action);
        DLog.v(TAG, "Registered " + action, LOGGING);
    }

    public static void registerAction(String typeMajor, String typeMinor, String resourceMajor, String resourceMinor) {
        registerAction(new AnalyticsAction(typeMajor, typeMinor, resourceMajor, resourceMinor, teamId));
    }

    private static void register(AnalyticsAction.ActionType type, String major, String minor, String typeMinor, String team) {
        registerAction(new AnalyticsAction(type.toString(), typeMinor, major, minor, team == null ? teamId : team));
    }

    public static void registerYcUrlLaunch(String major, String minor, String url, String team) {
        register(AnalyticsAction.ActionType.YCURL_LAUNCH, major, minor, url, team);
    }

    public static void registerScreenView(String major, String minor, String typeMinor, String team) {
        register(AnalyticsAction.ActionType.SCREEN_VIEW, major, minor, typeMinor, team);
    }

    public static void registerCardClickEvent(String major, String minor, String typeMinor, String team) {
        register(AnalyticsAction.ActionType.CARD_CLICK, major, minor, typeMinor, team);
    }

    public static void registerCardOnScreenEvent(String major, String minor, String typeMinor, String team) {
        register(AnalyticsAction.ActionType.CARD_ON_SCREEN, major, minor, typeMinor, team);
    }

    public static void registerCardOffScreenEvent(String major, String minor, String typeMinor, String team) {
        register(AnalyticsAction.ActionType.CARD_OFF_SCREEN, major, minor, typeMinor, team);
    }

    public static void registerCardViewClickEvent(String major, String minor, String typeMinor, String team) {
        register(AnalyticsAction.ActionType.CARD_VIEW_CLICK, major, minor, typeMinor, team);
    }

    public static void registerCardViewOnScreenEvent(String major, String minor, String typeMinor, String team) {
        register(AnalyticsAction.ActionType.CARD_VIEW_ON_SCREEN, major, minor, typeMinor, team);
    }

    public static void registerCardViewOffScreenEvent(String major, String minor, String typeMinor, String team) {
        register(AnalyticsAction.ActionType.CARD_VIEW_OFF_SCREEN, major, minor, typeMinor, team);
    }

    public static void registerCardIconImpressionEvent(String major, String minor, String typeMinor, String team) {
        register(AnalyticsAction.ActionType.CARD_ICON_IMPRESSION, major, minor, typeMinor, team);
    }

    public static void registerGameSponsorImpressionEvent(String major, String minor, String typeMinor, String team) {
        register(AnalyticsAction.ActionType.GAME_SPONSOR_IMPRESSION, major, minor, typeMinor, team);
    }

    public static void registerInlineAdOnScreenEvent(String major, String minor, String typeMinor, String team, int position, boolean isDFPAd) {
        // The position and a DFP marker are packed into typeMinor: typeMinor "ad1", position 3 and
        // a DFP ad give "ad1|3|DFP", and without DFP "ad1|3".
        register(AnalyticsAction.ActionType.INLINE_AD_ON_SCREEN, major, minor, typeMinor + "|" + position + (isDFPAd ? "|DFP" : ""), team);
    }

    public static void registerInlineAdOffScreenEvent(String major, String minor, String typeMinor, String team, int position) {
        register(AnalyticsAction.ActionType.INLINE_AD_OFF_SCREEN, major, minor, typeMinor + "|" + position, team);
    }

    /** The same events for a position held as text (inline ad views keep it as a String). */
    public static void registerInlineAdOnScreenEvent(String major, String minor, String typeMinor, String team, String position, boolean isDFPAd) {
        register(AnalyticsAction.ActionType.INLINE_AD_ON_SCREEN, major, minor, typeMinor + "|" + position + (isDFPAd ? "|DFP" : ""), team);
    }

    public static void registerInlineAdOffScreenEvent(String major, String minor, String typeMinor, String team, String position) {
        register(AnalyticsAction.ActionType.INLINE_AD_OFF_SCREEN, major, minor, typeMinor + "|" + position, team);
    }

    public static void registerMediaItemClickEvent(String major, String minor, String id, String team) {
        register(AnalyticsAction.ActionType.MEDIA_ITEM_CLICK, major, minor, id, team);
    }

    public static void registerPushClickEvent(String major, String minor, String pushId, String team) {
        register(AnalyticsAction.ActionType.PUSH_CLICK, major, minor, pushId, team);
    }

    public static void registerPushViewEvent(String major, String minor, String pushId, String team) {
        register(AnalyticsAction.ActionType.PUSH_VIEW, major, minor, pushId, team);
    }

    public static void registerPushOpenedAppEvent(String major, String minor, String pushId, String team) {
        register(AnalyticsAction.ActionType.PUSH_OPENED_APP, major, minor, pushId, team);
    }

    public static void registerGeofenceNotificationClickEvent(String major, String minor, String pushId, String team) {
        register(AnalyticsAction.ActionType.GEOFENCE_NOTIFICATION_CLICK, major, minor, pushId, team);
    }

    public static void registerGeofenceNotificationViewEvent(String major, String minor, String pushId, String team) {
        register(AnalyticsAction.ActionType.GEOFENCE_NOTIFICATION_VIEW, major, minor, pushId, team);
    }

    public static void registerGeofenceNotificationOpenedAppEvent(String major, String minor, String pushId, String team) {
        register(AnalyticsAction.ActionType.GEOFENCE_NOTIFICATION_OPENED_APP, major, minor, pushId, team);
    }

    public static void registerPlayerFavorite(String major, String minor, String players) {
        // Passes no team, so the action takes the default team id set with setTeamId.
        register(AnalyticsAction.ActionType.PLAYER_FAVORITE, major, minor, players, null);
    }

    public static void registerTopCategoriesCardActionEvent(String major, String minor, String categories, String team) {
        register(AnalyticsAction.ActionType.TOP_CATEGORIES, major, minor, categories, team);
    }

    public static void registerConsentAnalyticsEvent(AnalyticsAction.ActionType type, String label) {
        // consent events are recorded even when analytics consent was denied
        if (currentSession == null) startSession(null, false);
        // The label is stored as typeMinor, with no resource major or minor.
        currentSession.actions.add(new AnalyticsAction(type.toString(), label, null, null, teamId));
    }

    /** Starts timing a page; returns the key that endPageView takes. */
    public static String startPageView(String major, String minor, String typeMinor, String team) {
        return startView(AnalyticsAction.ActionType.PAGE_VIEW, major, minor, typeMinor, team);
    }

    public static void endPageView(String key) {
        endView(key);
    }

    public static String startFullPageAdView(String major, String minor, String adId, String team) {
        return startView(AnalyticsAction.ActionType.FULL_PAGE_AD_VIEW, major, minor, adId, team);
    }

    public static void endFullPageAdView(String key) {
        endView(key);
    }

    private static synchronized String startView(AnalyticsAction.ActionType type, String major, String minor, String typeMinor, String team) {
        // A random UUID key lets the same page be open more than once at a time, with each view
        // timed apart.
        String key = UUID.randomUUID().toString();
        // The action is built now, so its timestamp is the view's start; a null team falls back to
        // the default as in register.
        openViews.put(key, new AnalyticsAction(type.toString(), typeMinor, major, minor, team == null ? teamId : team));
        return key;
    }

    private static synchronized void endView(String key) {
        // A null key, or one that has already ended, is ignored, so calling endView twice
        // registers the view only once.
        if (key == null) return;
        AnalyticsAction action = openViews.remove(key);
        if (action != null) {
            // Duration in milliseconds: a view started at 10000 and ended at 13500 records 3500.
            action.duration = System.currentTimeMillis() - action.timestamp;
            // Registered only at the end, so the consent check uses the status at that moment; a
            // view that ends while consent is denied is lost.
            registerAction(action);
        }
    }
}
