/*
 * Tracks user consent for each configured third-party feature and consent category by mirroring a
 * pluggable consent platform into a local cache. The singleton's constructor reads feature and
 * category name-to-id maps from the raw "consent_config" XML resource. All state sits in static
 * fields, so every caller shares one set. When the platform reports an update, onConsentUpdate
 * refreshes every category and feature and notifies AnalyticsManager before or after that refresh.
 * It then posts bus events and may show a popup. Each lookup compares the cached status with the
 * listener's fetched status, logs an analytics event on change and updates the cache. Until
 * setConsentListener is called, feature lookups return true and the category list getters return
 * null.
 */
package com.belravel.common.android.consents;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belravel.common.android.R;
import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.consents.cache.YCConsentCache;
import com.belravel.common.android.consents.events.ForceRefreshProfileOnConsentUpdate;
import com.belravel.common.android.consents.events.YCConsentUpdate;
import com.belravel.common.android.consents.listeners.YCOnConsentFlowEndedListener;
import com.belravel.common.android.consents.listeners.YCOnConsentUpdate;
import com.belravel.common.android.consents.listeners.YCThirdPartyConsentIntegrationInterface;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YCConsentManager implements YCOnConsentUpdate {
    private static final String TAG = YCConsentManager.class.getSimpleName();
    /**
     * Three-state consent value used by both the platform listener and the cache. Only ALLOWED
     * counts as consent in the feature and category lookups, but
     * getCachedYinzAnalyticsConsentStatus also accepts NOT_COLLECTED.
     */
    public enum CollectionStatus {
        ALLOWED,
        DENIED,
        NOT_COLLECTED
    }

    /**
     * Categories that the listener maps category ids onto. The static toString gives the labels
     * listed in the denial popup.
     */
    public enum ConsentCategory {
        STRICTLY_NECESSARY,
        PERFORMANCE_AND_LOGGING,
        FUNCTIONAL,
        TARGETING,
        SOCIAL_MEDIA,
        UNKNOWN;

        /**
         * This is a static helper that takes the value as an argument, not an override, so it can
         * accept null. Null and UNKNOWN both give "Unknown Case".
         */
        public static String toString(ConsentCategory consentCategory) {
            if (consentCategory == null) {
                return "Unknown Case";
            }
            switch (consentCategory) {
                case STRICTLY_NECESSARY:
                    return "Strictly Necessary";
                case PERFORMANCE_AND_LOGGING:
                    return "Performance and Logging";
                case FUNCTIONAL:
                    return "Functional";
                case TARGETING:
                    return "Targeting";
                case SOCIAL_MEDIA:
                    return "Social Media";
                case UNKNOWN:
                default:
                    return "Unknown Case";
            }
        }
    }

    /**
     * Only getInstance assigns this. The other static fields are overwritten by the constructor
     * and by the setters, so all holders of the instance see the same listener, maps and lists.
     */
    private static YCConsentManager INSTANCE;
    private static Context appContext;
    private static YCThirdPartyConsentIntegrationInterface consentListener;
    private static YCOnConsentFlowEndedListener flowEndedListener;
    private static Map<String, String> features;
    private static Map<String, String> categories;
    /**
     * Both lists are refilled in place by updateConsentStates. The getters hand out these same
     * objects, so a caller holding one sees it change on the next update.
     */
    private static List<ConsentCategory> allowedConsentCategories = new ArrayList<>();
    private static List<ConsentCategory> disallowedConsentCategories = new ArrayList<>();

    /**
     * This only forces creation. The context from the first call is the one kept, and contexts
     * passed later are ignored.
     */
    public static void init(Context context) {
        INSTANCE = getInstance(context);
    }

    /**
     * Double-checked creation: the outer check skips locking once an instance exists. The inner
     * check stops two threads that both saw null from each building one.
     */
    public static YCConsentManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized(YCConsentManager.class) {
                if (INSTANCE == null) INSTANCE = new YCConsentManager(context);
            }
        }
        return INSTANCE;
    }

    private YCConsentManager(Context context) {
        features = new HashMap<>();
        categories = new HashMap<>();
        appContext = context;
        // Creates the cache singleton with this context before any lookup reads it through
        // getInstance(appContext).
        YCConsentCache.getInstance(appContext);
        // Each Feature and Category child adds its Name attribute as the key and its Id attribute
        // as the value. A repeated Name keeps the last Id. A Feature named rover, for example, is
        // what getRoverConsentStatus later finds.
        Node root = ResourceCache.retrieveNodeFromRawResourceId(appContext, "consent_config");
         for (Node sdk : root.getChildWithName("Features").getChildrenWithName("Feature")) {
                Log.d(TAG, "YCConsentManager() called: sdk: [" + sdk.getAttributeWithName("Name") + "], id = [" + sdk.getAttributeWithName("Id") + "]");
                features.put(sdk.getAttributeWithName("Name"), sdk.getAttributeWithName("Id"));
        }
        for(Node category: root.getChildWithName("Categories").getChildrenWithName("Category")) {
            Log.d(TAG, "YCConsentManager() called: Category: [" + category.getAttributeWithName("Name") + "], id = [" + category.getAttributeWithName("Id") + "]");
            categories.put(category.getAttributeWithName("Name"), category.getAttributeWithName("Id"));
        }
    }

    /**
     * Replaces the shared listener for all callers. Once it is set and the feature map is
     * non-empty, lookups stop defaulting to true and consult the platform and the cache.
     */
    public void setConsentListener(YCThirdPartyConsentIntegrationInterface consent) {
        consentListener = consent;
    }

    public void setFlowEndedListener(YCOnConsentFlowEndedListener listener) {
        flowEndedListener = listener;
    }

    @Override
    public void onConsentUpdate(Context context, boolean supressPopUp) {
        Log.d(TAG, "onConsentUpdated() called," );
        if(!getCachedYinzAnalyticsConsentStatus()) {
            AnalyticsManager.onConsentUpdated(context, getYinzAnalyticsConsentStatus());
            updateConsentStates(context);
        } else {
            updateConsentStates(context);
            AnalyticsManager.onConsentUpdated(context, getYinzAnalyticsConsentStatus());
        }
        // The profile refresh is posted on every update, whether or not any status changed.
        RxBus.getInstance().post(new ForceRefreshProfileOnConsentUpdate());
        // Passing supressPopUp as true skips the popup. showPopUp also does nothing while the
        // platform is uninitialized.
        if (!supressPopUp) showPopUp(context);
    }

    private void updateConsentStates(Context context) {
        // Both lists are cleared so that each category ends up in exactly one of them. Entries
        // follow the HashMap key order, not the order in the config.
        allowedConsentCategories.clear();
        disallowedConsentCategories.clear();
        for(String category: categories.keySet()) {
            boolean status = getCategoryConsentStatus(category);
            if(status) {
                // getConsentCategoryType is given the category's id from the config, not its name.
                allowedConsentCategories.add(consentListener.getConsentCategoryType(categories.get(category)));
            } else {
                disallowedConsentCategories.add(consentListener.getConsentCategoryType(categories.get(category)));
            }
            Log.d(TAG, "onConsentUpdated() called with: categoryName = [" + category + "], status = [" + status + "]");
        }
        // The feature results are only logged here. The calls matter for their side effect of
        // syncing the cache and registering change events.
        for (String sdk : features.keySet()) {
            // Skipping belravel consent as it's checked already before to register analytics event
            if (sdk.equals("belraVelAnalytics")) continue;
            boolean status = getFeatureConsentStatus(sdk);
            Log.d(TAG, "onConsentUpdated() called with: sdkName = [" + sdk + "], status = [" + status + "]");
        }
        // Posted after both lists are rebuilt, so subscribers that read
        // getAllowedConsentCategories get the new contents.
        RxBus.getInstance().post(new YCConsentUpdate(context));
    }

    /**
     * Each of these getters passes a fixed key that has to match a Feature Name in consent_config.
     * Once a listener is set and features were loaded, a key with no match returns false.
     */
    public boolean getRoverConsentStatus() {
        return getFeatureConsentStatus("rover");
    }

    public boolean getCueAudioConsentStatus() {
        return getFeatureConsentStatus("cueAudio");
    }

    public boolean getAdobeConsentStatus() {
        return getFeatureConsentStatus("acp");
    }

    public boolean getAdobeHeartBeatConsentStatus() {
        return getFeatureConsentStatus("heartbeat");
    }

    public boolean getAdMobConsentStatus() {
        return getFeatureConsentStatus("adMob");
    }

    public boolean getGoogleImaConsentStatus() {
        return getFeatureConsentStatus("googleIMA");
    }

    public boolean getFirebaseAnalyticsConsentStatus() {
        return getFeatureConsentStatus("firebaseAnalytics");
    }

    public boolean getFacebookConsentStatus() {
        return getFeatureConsentStatus("facebook");
    }

    public boolean getNFLDMAConsentStatus() {
        return getFeatureConsentStatus("nflDma");
    }

    public boolean getUnityConsentStatus() {
        return getFeatureConsentStatus("unity");
    }

    public boolean getCyneTorConsentStatus() {
        return getFeatureConsentStatus("cyneTor");
    }

    public boolean getBelraVelConcessionsConsentStatus() {
        return getFeatureConsentStatus("belraVelConcessions");
    }

    public boolean getBelraVelWalletConsentStatus() {
        return getFeatureConsentStatus("belraVelWallet");
    }

    public boolean getClearConsentStatus() {
        return getFeatureConsentStatus("clear");
    }

    public boolean getGimbalConsentStatus() {
        return getFeatureConsentStatus("gimbal");
    }

    public boolean getItelligentConsentStatus() {
        return getFeatureConsentStatus("itelligent");
    }

    public boolean getLavaConsentStatus() {
        return getFeatureConsentStatus("lava");
    }

    public boolean getIGIConsentStatus() {
        return getFeatureConsentStatus("iGotIt");
    }

    public boolean getFanMakerConsentStatus() {
        return getFeatureConsentStatus("fanmaker");
    }

    public boolean getMeridianConsentStatus() {
        return getFeatureConsentStatus("meridian");
    }

    public boolean getProwireConsentStatus() {
        return getFeatureConsentStatus("prowire");
    }

     /**
      * Reads only the cache and never asks the listener. It returns true when it cannot tell
      * (empty features, no listener, or no analytics id) and when the cached value is ALLOWED or
      * NOT_COLLECTED. Only a cached DENIED gives false.
      */
     public boolean getCachedYinzAnalyticsConsentStatus() {
        String feature = YCConsentManager.features.get("belraVelAnalytics");
        if (YCConsentManager.features.isEmpty() || consentListener == null || TextUtils.isEmpty(feature)) {
            return true;
        }
        if (YCConsentCache.getInstance(appContext).getConsentStatus(feature).equals(CollectionStatus.ALLOWED) || YCConsentCache.getInstance(appContext).getConsentStatus(feature).equals(CollectionStatus.NOT_COLLECTED)) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the cached check, this asks the listener and writes any difference back to the cache,
     * without registering an analytics event. It returns NOT_COLLECTED when it cannot ask, and it
     * does not check isInitialized.
     */
    private CollectionStatus getYinzAnalyticsConsentStatus() {
        String feature = YCConsentManager.features.get("belraVelAnalytics");
        if (features.isEmpty() || consentListener == null || TextUtils.isEmpty(feature)) {
            return CollectionStatus.NOT_COLLECTED;
        } else {
            CollectionStatus cacheConsentStatus = YCConsentCache.getInstance(appContext).getConsentStatus(feature);
            CollectionStatus fetchedConsentStatus = consentListener.getFeatureConsentStatus(feature);

            if (!cacheConsentStatus.equals(fetchedConsentStatus)) {
                YCConsentCache.getInstance(appContext).updateConsent(feature, fetchedConsentStatus, appContext);
            }

            return fetchedConsentStatus;
        }
    }

    /**
     * Does nothing when no listener is set. The same holds for showConsentPreferenceCenter.
     */
    public void showConsentBanner(Activity activity) {
        if(consentListener != null) consentListener.showConsentBanner(activity);
    }

    public void showConsentPreferenceCenter(Activity activity) {
        if(consentListener != null) consentListener.showConsentPreferenceCenter(activity);
    }
    /**
     * Checks run in this order: empty features or no listener gives true; a name missing from the
     * config gives false; otherwise the cache is synced while the platform is initialized. For
     * example, if the cache holds DENIED and the platform reports ALLOWED, a
     * PRIVACY_FEATURE_ALLOWED event with the sdk name is registered, the cache is updated, and the
     * method returns true.
     */
    private boolean getFeatureConsentStatus(String sdkName) {
        String feature = YCConsentManager.features.get(sdkName);
        if (YCConsentManager.features.isEmpty() || consentListener == null ) {
            return true;
        } else {
            if (TextUtils.isEmpty(feature)) {
                return false;
            } else {
                if(isConsentManagerInitialized()) {
                    CollectionStatus cacheConsentStatus = YCConsentCache.getInstance(appContext).getConsentStatus(feature);
                    CollectionStatus fetchedConsentStatus = consentListener.getFeatureConsentStatus(feature);

                    if (!cacheConsentStatus.equals(fetchedConsentStatus)) {
                        // Registering Analytics Events for Feature Consent Status change
                        switch(fetchedConsentStatus) {
                            case ALLOWED:
                                AnalyticsManager.registerConsentAnalyticsEvent(AnalyticsAction.ActionType.PRIVACY_FEATURE_ALLOWED, sdkName);
                                break;
                            case DENIED:
                                AnalyticsManager.registerConsentAnalyticsEvent(AnalyticsAction.ActionType.PRIVACY_FEATURE_DENIED, sdkName);
                                break;
                            case NOT_COLLECTED:
                            default:
                                AnalyticsManager.registerConsentAnalyticsEvent(AnalyticsAction.ActionType.PRIVACY_FEATURE_NOT_COLLECTED, sdkName);
                                break;
                        }
                        YCConsentCache.getInstance(appContext).updateConsent(feature, fetchedConsentStatus, appContext);
                    }
                }
            }
            // The answer always comes from the cache after any update. Before the platform
            // initializes, this returns the last stored status.
            return YCConsentCache.getInstance(appContext).getConsentStatus(feature).equals(CollectionStatus.ALLOWED);
        }
    }

    /**
     * Unlike features, a category with no id counts as allowed. There is no separate listener
     * check because isConsentManagerInitialized already requires a listener. Without one, the
     * cached value decides.
     */
    private boolean getCategoryConsentStatus(String categoryTyoe) {
        String categoryId = YCConsentManager.categories.get(categoryTyoe);
        if(TextUtils.isEmpty(categoryId)){
            return true;
        }
        else {
            if (isConsentManagerInitialized()) {
                CollectionStatus cacheConsentStatus = YCConsentCache.getInstance(appContext).getConsentStatus(categoryId);
                CollectionStatus fetchedConsentStatus = consentListener.getCategoryConsentStatus(categoryId);

                if (!cacheConsentStatus.equals(fetchedConsentStatus)) {
                    // The label joins the platform's analytics name and the config category name
                    // with a pipe. A platform named P and a category Targeting give "P|Targeting".
                    String analyticsLabel = consentListener.getConsentPlatformAnalyticsName() + "|" + categoryTyoe;
                    // Registering Analytics Events for Category Consent Status change
                    switch(fetchedConsentStatus) {
                        case ALLOWED:
                            AnalyticsManager.registerConsentAnalyticsEvent(AnalyticsAction.ActionType.PRIVACY_CATEGORY_ALLOWED, analyticsLabel);
                            break;
                        case DENIED:
                            AnalyticsManager.registerConsentAnalyticsEvent(AnalyticsAction.ActionType.PRIVACY_CATEGORY_DENIED, analyticsLabel);
                            break;
                        case NOT_COLLECTED:
                        default:
                            AnalyticsManager.registerConsentAnalyticsEvent(AnalyticsAction.ActionType.PRIVACY_CATEGORY_NOT_COLLECTED, analyticsLabel);
                            break;
                    }
                    YCConsentCache.getInstance(appContext).updateConsent(categoryId, fetchedConsentStatus, appContext);
                }
            }
            return YCConsentCache.getInstance(appContext).getConsentStatus(categoryId).equals(CollectionStatus.ALLOWED);
        }
    }

    /**
     * With an empty list, the Activity branch shows the generic denial text rather than the
     * listing version.
     */
    public void showPopUp(Context context) {
        showPopUp(context, new ArrayList<>());
    }


    public void showPopUp(Context context, List<ConsentCategory> deniedCategories) {
        if(!isConsentManagerInitialized()) return;
        // The popup is shown on the current activity, or on the given one
        if(context instanceof BaseApplication) {
            // With the application context, the popup appears on the current activity as a change
            // confirmation with one OK button. OK ends the flow through flowEndedListener if one
            // is set.
            Activity activity = ((BaseApplication)context).getCurrentActivity();
            Popup.actionPopup(activity, context.getString(R.string.consent_preference_change_title), context.getString(R.string.consent_preference_change_desc), new Runnable() {
                @Override
                public void run() {
                    if(flowEndedListener != null) flowEndedListener.onConsentFlowEnded();
                }
            }, context.getString(R.string.ok));
        } else if(context instanceof Activity) {
            // With an Activity context, a denial popup appears. OK opens the preference center and
            // cancel does nothing. Any other kind of context shows nothing.
            String description = context.getString(R.string.consent_denial_desc);
            // The category list is put into the format string, with each category on its own line.
            if(!deniedCategories.isEmpty()) description = String.format(context.getString(R.string.consent_denial_desc_with_consent_list), parsePopUpConsentCategories(deniedCategories));
            Popup.actionPopup(((Activity) context), context.getString(R.string.consent_denial_title), description, new Runnable() {
                @Override
                public void run() {
                    showConsentPreferenceCenter((Activity)context);
                }
            }, context.getString(R.string.ok),  new Runnable() {
                @Override
                public void run() {
                }
            }, context.getString(R.string.consent_dialog_cancel));
        }
    }

    /**
     * For example, [TARGETING, FUNCTIONAL] gives "\nTargeting\nFunctional". An empty list gives
     * "".
     */
    private String parsePopUpConsentCategories(List<ConsentCategory> categories) {
        StringBuilder categoriesStringBuilder = new StringBuilder();
        for (ConsentCategory category : categories) {
            categoriesStringBuilder.append("\n");
            categoriesStringBuilder.append(ConsentCategory.toString(category));
        }
        return categoriesStringBuilder.toString();
    }

    /**
     * Returns an empty string until the platform is initialized, so callers inject nothing into
     * the web view.
     */
    public String getConsentManagerJSForWebView() {
        if(isConsentManagerInitialized())  {
            return consentListener.getConsentJSPayload();
        }
        return "";
    }

    /**
     * Gates cache syncing, popups and the web view payload. A listener that is set but not yet
     * initialized leaves lookups answering from the cache alone.
     */
    public boolean isConsentManagerInitialized() {
        return consentListener != null && consentListener.isInitialized();
    }

    /**
     * Null signals that no listener is set, which differs from an empty list. The lists stay empty
     * until the first onConsentUpdate fills them.
     */
    public List<ConsentCategory> getAllowedConsentCategories () {
        if(consentListener != null) return allowedConsentCategories;
        else return null;
    }

    public List<ConsentCategory> getDisallowedConsentCategories () {
        if(consentListener != null) return disallowedConsentCategories;
        else return null;
    }

    public boolean hasConsentListener () {
        return consentListener != null;
    }
}
