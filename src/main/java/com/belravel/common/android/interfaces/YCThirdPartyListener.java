/*
 * Declares every hook a third-party integration has to provide: push handling (message, token,
 * tags, subscribe and unsubscribe, teardown), feed message duplicate checks and deletion, login
 * intents and single-sign-on logout, pre-roll setup and teardown around a media item, notification
 * and intent routing that each return an Intent, analytics events, activity lifecycle binding, and
 * ticketing login and logout. The two profile callbacks repeat YCProfileUpdateListener's
 * signatures exactly, although this interface does not extend it.
 */
package com.belravel.common.android.interfaces;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.RemoteMessage;
import com.belravel.common.android.data.Message;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.thirdparty.ThirdPartySDKProviderType;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.thirdparty.data.ThirdPartySDKUserData;

import java.util.HashMap;
import java.util.Set;

public interface YCThirdPartyListener
{
    boolean handleThirdPartyPush(RemoteMessage remoteMessage);
    void setPushToken(String token);
    void setPushTags(Set<String> pushTags);
    boolean isDuplicateThirdPartyMessage(Message ycFeedMessage, Message thirdPartyFeedMessage);
    void deleteThirdPartyMessage(Message message);
    void handleYCLoginIntent(Intent intent);
    void ycSSOLogout(AuthenticationType authenticationType);
    /**
     * The matching uninitializeThirdPartyPreRoll takes no arguments, so an implementation must
     * keep whatever views or state it needs from this call in order to undo it later.
     */
    void initializeThirdPartyPreRoll(Context context, View fullScreenContainer, View inlineContainer, MediaItem mediaItem);
    void uninitializeThirdPartyPreRoll();
    void uninitializePush();
    void linkedProfileAvailable(boolean hasLinkedAccount, boolean loggedIn, String userId, HashMap<String, String> userData);
    Intent thirdPartyNotificationClick(Message message);
    Intent handleThirdPartyIntent(Context context, Intent intent);
    void subscribeToThirdPartyPush(YCThirdPartyNotificationListener listener);
    void unsubscribeToThirdPartyPush(YCThirdPartyNotificationListener listener);
    void handleYCAnalyticsEvent(String venue, String organization, String inningsId);
    void setLifecycleObserver(AppCompatActivity appCompatActivity);
    void ticketingProviderLogin(ThirdPartySDKUserData thirdPartySDKUserData);
    void ticketingProviderLogout(ThirdPartySDKProviderType thirdPartySDKProviderType);
}
