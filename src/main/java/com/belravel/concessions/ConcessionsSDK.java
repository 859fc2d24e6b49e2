/*
 * Keeps one shared instance that holds the SDK's theme colours, analytics callbacks and ads
 * manager, and otherwise forwards tokens, push payloads and deep links to other managers. init
 * decodes a Base64 JSON config, overrides each colour the config names, builds the ads manager
 * from per-client entries, and finally hands the same Base64 string to the core manager. Until
 * init runs, the colours keep their defaults and getAdsManager returns null. The deprecated
 * members either delegate to the instance or build and start activity intents.
 */
package com.belravel.concessions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.belravel.concessions.ads.AdsManager;
import com.belravel.concessions.analytics.AnalyticsCallbacks;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.push.PushHandler;
import com.belravel.concessions.ui.feedback.FeedbackActivity;
import com.belravel.concessions.ui.menu.MenuActivity;
import com.belravel.concessions.ui.orders.PastOrdersActivity;
import com.belravel.concessions.ui.vendors.VendorsActivity;
import com.belravel.concessions.util.DeeplinkUtil;

import io.reactivex.Single;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConcessionsSDK {
    /**
     * These defaults hold until init or a setter replaces them; init never reads action bar
     * colours from the config, so those change only through their setters.
     */
    public static final int DEFAULT_ACTION_BAR_COLOR = Color.BLACK;
    public static final int DEFAULT_ACTION_BAR_TEXT_COLOR = Color.WHITE;
    /**
     * Packed ARGB ints; the leading FF byte makes the colour fully opaque.
     */
    public static final int DEFAULT_PRIMARY_COLOR = 0xFF007AFF;
    public static final int DEFAULT_PRIMARY_TEXT_COLOR = Color.WHITE;
    public static final int DEFAULT_SECONDARY_COLOR = 0xFF44DB5E;
    public static final int DEFAULT_SECONDARY_TEXT_COLOR = Color.WHITE;

    /**
     * Created lazily by getInstance; the private constructor leaves that as the only way to get an
     * instance.
     */
    private static ConcessionsSDK sInstance = null;

    private int actionBarColor = DEFAULT_ACTION_BAR_COLOR;
    private int actionBarTextColor = DEFAULT_ACTION_BAR_TEXT_COLOR;
    private int primaryColor = DEFAULT_PRIMARY_COLOR;
    private int primaryTextColor = DEFAULT_PRIMARY_TEXT_COLOR;
    private int secondaryColor = DEFAULT_SECONDARY_COLOR;
    private int secondaryTextColor = DEFAULT_SECONDARY_TEXT_COLOR;

    private AnalyticsCallbacks mAnalyticsCallbacks;
    private AdsManager mAdsManager;

    private ConcessionsSDK() {}

    public void init(Context applicationContext, String baseConfigBase64, String clientName) {
        JSONObject baseConfig = null;

        // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException, which
        // is not caught here; only a JSON parse failure is logged and falls through to the null
        // check.
        try {
            baseConfig = new JSONObject(new String(Base64.decode(baseConfigBase64, Base64.DEFAULT)));
        } catch (JSONException e) {
            Log.e(ConcessionsCoreManager.class.getSimpleName(), e.getMessage());
        }

        // A config that fails to parse stops init before any colour, ads or core setup, so the
        // core manager is not initialized either.
        if (baseConfig == null) {
            throw new IllegalStateException("");
        }

        // optString returns an empty string for a missing key, so absent colours keep their
        // defaults. Color.parseColor takes forms such as "#FF0000", giving 0xFFFF0000, and throws
        // IllegalArgumentException on a format it can't read, which is not caught.
        if (!TextUtils.isEmpty(baseConfig.optString("PrimaryColor"))) {
            primaryColor = Color.parseColor(baseConfig.optString("PrimaryColor"));
        }

        if (!TextUtils.isEmpty(baseConfig.optString("PrimaryTextColor"))) {
            primaryTextColor = Color.parseColor(baseConfig.optString("PrimaryTextColor"));
        }

        if (!TextUtils.isEmpty(baseConfig.optString("SecondaryColor"))) {
            secondaryColor = Color.parseColor(baseConfig.optString("SecondaryColor"));
        }

        if (!TextUtils.isEmpty(baseConfig.optString("SecondaryTextColor"))) {
            secondaryTextColor = Color.parseColor(baseConfig.optString("SecondaryTextColor"));
        }

        // A missing "AdsBaseURLs" object is logged and leaves baseUrl null; if the object exists
        // but has no entry for clientName, optString yields an empty string instead of null.
        JSONObject adsBaseUrls = null;
        try {
            adsBaseUrls = baseConfig.getJSONObject("AdsBaseURLs");
        } catch (JSONException e) {
            Log.e(ConcessionsCoreManager.class.getSimpleName(), e.getMessage());
        }
        String baseUrl = adsBaseUrls == null ? null : adsBaseUrls.optString(clientName);

        // Same lookup as the base URLs: null when "AdsAppIDs" is absent, an empty string when only
        // the client's entry is missing.
        JSONObject adsAppIDs = null;
        try {
            adsAppIDs = baseConfig.getJSONObject("AdsAppIDs");
        } catch (JSONException e) {
            Log.e(ConcessionsCoreManager.class.getSimpleName(), e.getMessage());
        }
        String appId = adsAppIDs == null ? null : adsAppIDs.optString(clientName);

        // The ads manager is built even when baseUrl and appId are null or empty, so getAdsManager
        // is non-null after any init that gets this far.
        mAdsManager = AdsManager.newInstance(baseUrl, appId);

        // The core manager receives the raw Base64 string rather than the parsed object, and runs
        // only after colour and ads setup have succeeded.
        ConcessionsCoreManager.getInstance().initialize(applicationContext, baseConfigBase64, clientName);
    }

    /**
     * Synchronized on the class, so concurrent first calls create a single instance.
     */
    public static synchronized ConcessionsSDK getInstance() {
        if (sInstance == null) {
            sInstance = new ConcessionsSDK();
        }
        return sInstance;
    }

    public Intent getIntent(Context context, Uri uri) {
        // A null uri returns null without calling the resolver, so callers must handle a null
        // Intent.
        if (uri == null) return null;

        return DeeplinkUtil.resolveIntent(context, uri);
    }

    public Uri[] getBaseUris() {
        return DeeplinkUtil.getBaseUris();
    }

    public void setBelraVelToken(String belravelToken) {
        ConcessionsCoreManager.getInstance().setBelraVelToken(belravelToken);
    }

    public void setBelraVelSSOTicket(String belravelSSOTicket) {
        ConcessionsCoreManager.getInstance().setBelraVelSSOTicket(belravelSSOTicket);
    }

    public void setPushNotificationsToken(String pushNotificationsToken) {
        ConcessionsCoreManager.getInstance().setPushNotificationsToken(pushNotificationsToken);
    }

    public void setPushNotificationCustomizer(PushHandler.PushNotificationCustomizer pushNotificationCustomizer) {
        PushHandler.setCustomizer(pushNotificationCustomizer);
    }

    /**
     * Returns PushHandler's result unchanged; this overload takes the Firebase message, the next
     * takes its raw data map.
     */
    public boolean onMessageReceived(Context context, RemoteMessage remoteMessage) {
        return PushHandler.onMessageReceived(context, remoteMessage);
    }

    public boolean onMessageReceived(Context context, Map<String, String> payload) {
        return PushHandler.onMessageReceived(context, payload);
    }

    public int getActionBarColor() {
        return actionBarColor;
    }

    public void setActionBarColor(int actionBarColor) {
        this.actionBarColor = actionBarColor;
    }

    public int getActionBarTextColor() {
        return actionBarTextColor;
    }

    public void setActionBarTextColor(int actionBarTextColor) {
        this.actionBarTextColor = actionBarTextColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setPrimaryTextColor(int primaryTextColor) {
        this.primaryTextColor = primaryTextColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setSecondaryTextColor(int secondaryTextColor) {
        this.secondaryTextColor = secondaryTextColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getPrimaryTextColor() {
        return primaryTextColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public void setAnalyticsCallbacks(AnalyticsCallbacks callbacks) {
        mAnalyticsCallbacks = callbacks;
    }

    public AnalyticsCallbacks getAnalyticsCallbacks() {
        return mAnalyticsCallbacks;
    }

    public AdsManager getAdsManager(){
        return mAdsManager;
    }

    /**
     * Static shortcut equal to getInstance().init with the same arguments.
     */
    @Deprecated
    public static void initialize(Context applicationContext, String baseConfigBase64, String clientName) {
        getInstance().init(applicationContext, baseConfigBase64, clientName);
    }

    @Deprecated
    public Single<GenericResponse> updateUserPushToken(String userPushToken) {
        return ConcessionsCoreManager.getInstance().updateUserPushToken(userPushToken);
    }

    @Deprecated
    public void setUserID(String userID) {
        ConcessionsCoreManager.getInstance().setUserID(userID);
    }

    /**
     * Each start method builds its intent through the matching get method and starts it from the
     * given context.
     */
    @Deprecated
    public void startVendorsActivity(Context context) {
        context.startActivity(getVendorsActivityIntent(context));
    }

    @Deprecated
    public Intent getVendorsActivityIntent(Context context) {
        return VendorsActivity.buildIntent(context);
    }

    @Deprecated
    public void startMenuActivity(Context context, String locationId) {
        context.startActivity(getMenuActivityIntent(context, locationId));
    }

    @Deprecated
    public Intent getMenuActivityIntent(Context context, String locationId) {
        return MenuActivity.buildIntent(context, locationId);
    }

    @Deprecated
    public void startFeedbackActivity(Context context, String orderId) {
        context.startActivity(getFeedbackActivityIntent(context, orderId));
    }

    @Deprecated
    public Intent getPastOrdersActivityIntent(Context context) {
        return PastOrdersActivity.buildIntent(context);
    }

    @Deprecated
    public void startPastOrdersActivity(Context context) {
        context.startActivity(getPastOrdersActivityIntent(context));
    }

    @Deprecated
    public Intent getFeedbackActivityIntent(Context context, String orderId) {
        return FeedbackActivity.buildIntent(context, orderId);
    }
}
