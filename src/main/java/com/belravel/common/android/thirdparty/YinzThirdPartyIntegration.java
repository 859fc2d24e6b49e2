/*
 * Supplies a default, log-only implementation of the third-party and consent callbacks. Only
 * linkedProfileAvailable keeps state: it copies selected profile keys into protected fields that
 * subclasses can read. Every other method writes a log line and returns a neutral result, null for
 * intents and false for push handling and duplicate checks. The profile fields start as empty
 * strings and change only once a non-empty map arrives.
 */
package com.belravel.common.android.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.RemoteMessage;
import com.belravel.common.android.consents.listeners.YCFeatureOnConsentUpdateListener;
import com.belravel.common.android.data.Message;
import com.belravel.common.android.interfaces.YCThirdPartyListener;
import com.belravel.common.android.interfaces.YCThirdPartyNotificationListener;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.thirdparty.data.ThirdPartySDKUserData;
import com.belravel.common.android.util.DLog;

import java.util.HashMap;
import java.util.Set;

/**
 * Class handling the BelraVel Platform to third party SDK integration.
 */
public class YinzThirdPartyIntegration implements YCThirdPartyListener, YCFeatureOnConsentUpdateListener
{
    protected static final String TAG = "YinzThirdPartyIntegration";

    protected String email = "";
    protected String firstName = "";
    protected String lastName = "";
    protected String sdkID = "";
    protected String yinzID = "";
    protected String phoneNumber = "";
    protected String sgCRMID = "";
    protected String flashSeatsID = "";
    protected String flashSeatsFirstName = "";
    /**
     * Holds the last non-empty map passed in, by reference, so later changes made by its owner
     * show through here; it is null until then.
     */
    protected HashMap<String, String> profileMap;

    @Override
    public void linkedProfileAvailable(boolean success, boolean available, String error_message, HashMap<String, String> profileValues) {
        // The flags are only logged, and the profile is stored whether or not success or available
        // is true.
        DLog.v(TAG, "Success: " + success + "\nLinked: " + available + "\nSegment: " + error_message + "\nProfile Values: " + profileValues);
        setProfileMap(profileValues);
    }

    /**
     * Sets the private variables with the profile map information
     */
    private void setProfileMap(HashMap<String, String> profileMap){
        // A null or empty map is ignored, leaving every field as it was. Keys missing from a
        // non-empty map also leave their field unchanged, so a partial map merges over earlier
        // values rather than clearing them. A key present with a null value sets its field to
        // null.
        if(profileMap != null && !profileMap.isEmpty()){
            this.profileMap = profileMap;
            if(profileMap.containsKey("email")){
                email = profileMap.get("email");
            }
            if(profileMap.containsKey("first_name")) {
                firstName = profileMap.get("first_name");
            }
            if(profileMap.containsKey("last_name")) {
                lastName = profileMap.get("last_name");
            }
            if(profileMap.containsKey("id_global")){
                sdkID =  profileMap.get("id_global");
            }
            if(profileMap.containsKey("yinzid")){
                yinzID =  profileMap.get("yinzid");
            }
            if(profileMap.containsKey("phone")){
                phoneNumber =  profileMap.get("phone");
            }
            if(profileMap.containsKey("seatgeek_crm_id")){
                sgCRMID =  profileMap.get("seatgeek_crm_id");
            }
            if(profileMap.containsKey("flash_seats_id")){
                flashSeatsID =  profileMap.get("flash_seats_id");
            }
            if(profileMap.containsKey("flash_seats_first_name")){
                flashSeatsFirstName =  profileMap.get("flash_seats_first_name");
            }
        }
    }

    /**
     * Only logs; no third party is signed out and no profile field is cleared.
     */
    @Override
    public void ycSSOLogout(AuthenticationType provider) {
        DLog.v(TAG, "Logging third parties out due to YC SSO logout");
        // callback to tell third parties when a customer has logged out
    }

    /**
     * Always returns null, so callers get no intent from this default and must handle null.
     */
    @Override
    public Intent handleThirdPartyIntent(Context context, Intent intent) {
        DLog.v(TAG, "Handling third parties intents");
        return null;
    }

    /**
     * The token is not stored; it only appears as a log message.
     */
    @Override
    public void setPushToken(String token) {
        DLog.v(TAG, "Setting third parties push token");
    }

    /**
     * Returns false, so this default never claims a push message.
     */
    @Override
    public boolean handleThirdPartyPush(RemoteMessage remoteMessage) {
        DLog.v(TAG, "Handling third parties push");
        return false;
    }

    @Override
    public void setPushTags(Set<String> pushTags) {
        DLog.v(TAG, "Setting third party push tags");
    }

    @Override
    public void handleYCLoginIntent(Intent loginIntent) {
        DLog.v(TAG, "YC Login intent requested, but no one is listening :'(");
    }

    @Override
    public void deleteThirdPartyMessage(Message message) {
        DLog.v(TAG, "Someone please delete me");
    }

    /**
     * Never reports a duplicate, so every pair of messages is treated as distinct.
     */
    @Override
    public boolean isDuplicateThirdPartyMessage(Message localMessage, Message remoteMessage)
    {
        DLog.v(TAG, "Someone please implement me");
        return false;
    }

    /**
     * Returns null, so no intent is supplied for the notification click.
     */
    @Override
    public Intent thirdPartyNotificationClick(Message ycMessage) {
        DLog.v(TAG, "Someone please give me an intent");
        return null;
    }

    /**
     * Listeners are not kept, so subscribing and unsubscribing have no effect beyond logging.
     */
    @Override
    public void subscribeToThirdPartyPush(YCThirdPartyNotificationListener listener) {
        DLog.v(TAG, "Someone please subscribe to me");

    }
    @Override
    public void unsubscribeToThirdPartyPush(YCThirdPartyNotificationListener listener) {
        DLog.v(TAG, "Someone please unsubscribe me from this hell");

    }

    @Override
    public void handleYCAnalyticsEvent(String tag, String event, String data) {
        DLog.v(TAG, "Does anyone care about our analytics?");
    }

    /**
     * userData must not be null, since its provider type and user id are read for the log line.
     */
    @Override
    public void ticketingProviderLogin(ThirdPartySDKUserData userData) {
        DLog.v(TAG, "Login was called from " + userData.getProviderType() + " and userID: " + userData.getUserId());
    }

    @Override
    public void ticketingProviderLogout(ThirdPartySDKProviderType providerType) {
        DLog.v(TAG, "Logout was called from " + providerType);
    }

    @Override
    public void uninitializePush() {
        DLog.v(TAG, "Stop passing pushes to third parties");
    }

    @Override
    public void setLifecycleObserver(AppCompatActivity activity) {
        DLog.v(TAG, "Allow for third parties to observe the lifecycle of the app");
    }

    @Override
    public void consentUpdated(Context context) {
        Log.d(TAG, "Handle enabling and disabling feature/SDK based off consent");
    }

    @Override
    public void initializeThirdPartyPreRoll(Context context, View playerView, View playerControlsView, MediaItem mediaItem){
        DLog.v(TAG, "Someone please provide a preroll ad");
    }

    @Override
    public void uninitializeThirdPartyPreRoll() {
        DLog.v(TAG, "Stop requesting preroll");
    }
}
