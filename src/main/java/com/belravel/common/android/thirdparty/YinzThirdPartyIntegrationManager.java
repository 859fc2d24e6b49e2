/*
 * Acts as a process-wide hub that lets the app reach pluggable third-party integrations without
 * depending on them directly. A lazily created singleton holds four listener lists, a login flag
 * and an access ticket. init must run first, because it creates the lists and subscribes to
 * consent updates on RxBus. Most static methods skip when the relevant list is null or empty, then
 * forward the call to each registered listener or auth provider in registration order, either to
 * all of them or until one returns a usable result. Login intents, profile lookups and account
 * unlinking are instead posted as RxBus events.
 */
package com.belravel.common.android.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.RemoteMessage;
import com.belravel.common.android.bus.events.GetYCLoginIntent;
import com.belravel.common.android.bus.events.GetYCProfileForSegment;
import com.belravel.common.android.bus.events.YCAccountUnLinkEvent;
import com.belravel.common.android.consents.events.YCConsentUpdate;
import com.belravel.common.android.consents.listeners.YCFeatureOnConsentUpdateListener;
import com.belravel.common.android.data.Message;
import com.belravel.common.android.interfaces.YCThirdPartyAdListener;
import com.belravel.common.android.interfaces.YCThirdPartyIntegrationAuthProvider;
import com.belravel.common.android.interfaces.YCThirdPartyListener;
import com.belravel.common.android.interfaces.YCThirdPartyNotificationListener;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.thirdparty.data.ThirdPartyLoginIntentData;
import com.belravel.common.android.thirdparty.data.ThirdPartySDKUserData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

public class YinzThirdPartyIntegrationManager {

    /**
     * Keys used to read and write fields of a linked user's profile data, such as the userdata map
     * passed to notifyProfileListeners; several names differ from their string values, so match on
     * the value when reading maps.
     */
    public static final String KEY_YINZ_ID = "yinzid";
    public static final String KEY_TIMESTAMP_EXPIRATION = "timestamp_expiration";
    public static final String KEY_NAME = "name";
    public static final String KEY_FIRST_NAME = "first_name";
    public static final String KEY_LAST_NAME = "last_name";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_PROFILE_PIC = "profile_pic";
    public static final String KEY_PROFILE_IMAGE = "image_url";
    public static final String KEY_DOB = "birth_date";
    public static final String KEY_ADDRESS_STREET_1 = "address_street_1";
    public static final String KEY_ADDRESS_STREET_2 = "address_street_2";
    public static final String KEY_ADDRESS_CITY = "address_city";
    public static final String KEY_ADDRESS_DIVISION_1 = "profile_division_1";
    public static final String KEY_ADDRESS_POSTAL = "profile_postal";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_TICKETING_ID = "id_global";
    public static final String KEY_TERMS_CONDITIONS_LEGAL_VERSION = "legal_version";
    public static final String KEY_TERMS_CONDITIONS_LEGAL_TIMESTAMP = "legal_timestamp";
    public static final String KEY_INVISION_TOKEN = "token_auth";
    public static final String KEY_LIVE_LIKE_ACCESS_TOKEN = "live_like_access_token";
    public static final String KEY_VIDEO_FILTER_PRESETS = "filter_presets";
    public static final String KEY_ABI_OPT_OUT = "abi_optout";
    public static final String KEY_FACEBOOK_AGE_RANGE_MIN = "age_range_min";
    public static final String KEY_FAVORITE_PLAYERS = "favorite_players";
    public static final String KEY_NFLID_BIRTH_YEAR = "nflid_birthYear";
    public static final String KEY_NFLID_BIRTH_MONTH = "nflid_birthMonth";
    public static final String KEY_NFLID_BIRTH_DAY = "nflid_birthDay";
    public static final String KEY_TM_ID_LINKS = "id_links";
    public static final String KEY_FLASH_SEATS_ID = "flash_seats_id";
    public static final String KEY_FLASH_SEATS_FIRST_NAME = "flash_seats_first_name";
    public static final String KEY_STH_PLAN_NAME = "sth_plan_name";
    public static final String KEY_STH_PLAN_NAME_LONG = "sth_plan_name";
    public static final String KEY_FF_HUB_URL = "url_login_dcg";
    public static final String KEY_FF_LOGIN_TOKEN = "token_login_dcg";
    public static final String KEY_SEATGEEK_CRM_ID = "seatgeek_crm_id";
    public static final String KEY_URBAN_AIRSHIP_CARD_URL = "wgu_card_android_url";
    public static final String KEY_URBAN_AIRSHIP_CARD_TIMESTAMP = "wgu_card_android_timestamp";

    /**
     * Segment names identify which account system a profile belongs to; only AXS,
     * TICKETMASTER_ARCTICS and SEATGEEK count as ticketing segments in isTicketingSegment and map
     * to a non-NONE AuthenticationType.
     */
    public static final String SEGMENT_USER = "USER";
    public static final String SEGMENT_GIGYA = "GIGYA";
    public static final String SEGMENT_JANRAIN = "JANRAIN";
    public static final String SEGMENT_NFLID = "NFLID";
    public static final String SEGMENT_TICKETMASTER_ARCTICS = "TICKETMASTER_ARCHTICS";
    public static final String SEGMENT_AXS = "AXS";
    public static final String SEGMENT_BELRAVEL = "BELRAVEL";
    public static final String SEGMENT_COMBINED = "COMBINED";
    public static final String SEGMENT_DEFAULT = "DEFAULT";
    public static final String SEGMENT_PHX_SIXTHMAN = "SIXTHMAN-NBA_PHX";
    public static final String SEGMENT_SEATGEEK = "SEATGEEK";
    public static final String SEGMENT_INVISION = "INVISION";
    public static final String SEGMENT_FACEBOOK = "FACEBOOK";
    public static final String SEGMENT_FIVEHUNDREDFRIENDS = "FIVEHUNDREDFRIENDS";
    public static final String SEGMENT_AWSCOGNITO = "AWSCOGNITO";

    public static final String USER_FAVORITE_PLAYERS_FIREBASE = "user_favorite_players_firebase";
    public static final String KEY_SEGMENT = "segment";

    /**
     * Extra keys for passing single sign-on results through an Intent.
     */
    public static final String YC_SSO_RESULT_CODE = "YC SSO result code";
    public static final String YC_SSO_SERVICE_CREDS = "YC SSO third party service auth credentials";
    public static final String YC_SSO_ACCOUNT_TYPE = "YC SSO auth type";

    /**
     * Intent extra keys for ticketing and gate screens; the values are only labels, so they must
     * match between the sender and the receiver of an Intent.
     */
    public static final String EXTRA_EVENT_ID = "TICKETING event id";
    public static final String EXTRA_SSO_GATE_LOGIN = "TICKETING login from SSO Gate";
    public static final String EXTRA_LOGIN_SSO = "TICKETING login to SSO";
    public static final String EXTRA_TICKETING_CONSUMER_KEY = "TICKETING consumer key";
    public static final String EXTRA_BRANDING_COLOR = "TICKETING branding color";
    public static final String EXTRA_CONFIG_ID = "TICKETING config id";
    public static final String EXTRA_ORDER_ID = "TICKETING order id";
    public static final String EXTRA_FEATURE_URL = "TICKETING feature url";
    public static final String EXTRA_TICKETING_GATE_URL_STRING = "TICKETING url string";
    public static final String EXTRA_TICKETING_SSO_EMBEDDED_MODE = "TICKETING feature embedded";
    public static final String EXTRA_SHOW_TICKETS = "TICKETING show tickets";
    public static final String EXTRA_FEATURE_ID = "TICKETING feature id";

    public static final String GATE_FEATURE_ONLY = "TICKETING gate extra";

    /**
     * Activity request and result codes; keep them distinct from each other and from other request
     * codes in the app, or results can be routed to the wrong handler.
     */
    public static final int REQUEST_CODE_LOG_IN = 65477;
    public static final int REQUEST_CODE_SIGN_UP = 65457;

    public static final int REQUEST_CODE_REGISTER = 10;
    public static final int REQUEST_CODE_PW_LOGIN = 12;
    public static final int RESULT_CODE_SKIP = 9586;

    /**
     * Result values for a login done in embedded mode, kept apart from the request codes above.
     */
    public static final int EMBEDDED_LOGIN_SUCCESS = 333;
    public static final int EMBEDDED_LOGIN_FAILURE = 334;

    /**
     * Sentinel meaning no auth provider knows a request code; getTicketingProviderAuthRequestCode
     * both compares against it and returns it, so providers must use this exact value for
     * "unknown".
     */
    public static final int DEFAULT_UNKNOWN_REQUEST_CODE = -999;

    /**
     * Kept on the singleton and read and written through the static login-status methods;
     * ycSSOLogout also sets it to false.
     */
    private boolean authenticated;

    /**
     * Set and read only through setAccessTicket and getAccessTicket; nothing in this class clears
     * it, including logout.
     */
    private String accessTicket;

    private static final String TAG = YinzThirdPartyIntegrationManager.class.getSimpleName();

    /**
     * Every static method dereferences this directly, so calling one before init or getInstance
     * has run throws a NullPointerException.
     */
    private static YinzThirdPartyIntegrationManager INSTANCE;

    /**
     * These lists stay null until init assigns them, so the add methods throw if called before
     * init; iteration order is registration order.
     */
    private List<YCFeatureOnConsentUpdateListener> consentUpdateListeners;
    private List<YCThirdPartyListener> thirdPartyListeners;
    private List<YCThirdPartyIntegrationAuthProvider> authProviders;
    private List<YCThirdPartyAdListener> thirdPartyAdListeners;

    /**
     * Creates the singleton if needed, gives it empty lists, and subscribes once to
     * YCConsentUpdate events on RxBus. Each event's context is then forwarded to every consent
     * listener registered at the time the event arrives. Calling init again replaces the lists
     * with new empty ones, dropping any listeners already registered.
     */
    public static void init() {
       INSTANCE = getInstance();
       INSTANCE.thirdPartyListeners = new ArrayList<>();
       INSTANCE.authProviders = new ArrayList<>();
       INSTANCE.consentUpdateListeners = new ArrayList<>();
       INSTANCE.thirdPartyAdListeners = new ArrayList<>();
        RxBus.getInstance().register(YCConsentUpdate.class, new Action1<YCConsentUpdate>() {
            @Override
            public void call(YCConsentUpdate update) {
                // The listener list is read when each event arrives, not when the subscription is
                // made, so consent listeners added after init still receive updates.
                if (INSTANCE.consentUpdateListeners != null && !INSTANCE.consentUpdateListeners.isEmpty()) {
                    for (YCFeatureOnConsentUpdateListener listener : INSTANCE.consentUpdateListeners) {
                        listener.consentUpdated(update.context);
                    }
                }
            }
        });
    }

    /**
     * Double-checked creation: the unsynchronized null test skips locking once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static YinzThirdPartyIntegrationManager getInstance(){
        DLog.v(TAG, "Getting YinzSDKIntegrationManager instance.");
        if(INSTANCE == null){
            synchronized (YinzThirdPartyIntegrationManager.class) {
                if(INSTANCE == null){
                    INSTANCE = new YinzThirdPartyIntegrationManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The add methods below write to the singleton's lists rather than to this object, and they do
     * not check for duplicates, so a listener added twice is called twice.
     */
    public void addThirdPartyListener(YCThirdPartyListener listener) {
        INSTANCE.thirdPartyListeners.add(listener);
    }

    public void addAuthProvider(YCThirdPartyIntegrationAuthProvider authProvider) {
        INSTANCE.authProviders.add(authProvider);
    }

    public void addConsentUpdateListeners(YCFeatureOnConsentUpdateListener listener) {
        INSTANCE.consentUpdateListeners.add(listener);
    }

    public void addThirdPartyAdListener(YCThirdPartyAdListener listener) {
        INSTANCE.thirdPartyAdListeners.add(listener);
    }

    /**
     * Returns the live list itself rather than a copy, so changes made through it change the
     * registrations; adding to it from inside one of the forwarding loops would break that loop's
     * iteration.
     */
    public List<YCThirdPartyListener> getThirdPartyListeners() {
        return INSTANCE.thirdPartyListeners;
    }

    public List<YCThirdPartyIntegrationAuthProvider> getAuthProviders() {
        return INSTANCE.authProviders;
    }

    /**
     * Forwards the push listener to each third-party listener that is already registered. If none
     * are registered yet, the call does nothing and is not remembered, so third-party listeners
     * added later never receive it.
     */
    public void addNotificationListener(YCThirdPartyNotificationListener listener) {
        if (INSTANCE.thirdPartyListeners != null && !INSTANCE.thirdPartyListeners.isEmpty()) {
            for (YCThirdPartyListener ycThirdPartyListener : getInstance().getThirdPartyListeners()) {
                ycThirdPartyListener.subscribeToThirdPartyPush(listener);
            }
        }
    }

    /**
     * Mirrors addNotificationListener; third-party listeners must unsubscribe the same instance
     * they were given.
     */
    public void removeNotificationListener(YCThirdPartyNotificationListener listener) {
        if (INSTANCE.thirdPartyListeners != null && !INSTANCE.thirdPartyListeners.isEmpty()) {
            for (YCThirdPartyListener ycThirdPartyListener : getInstance().getThirdPartyListeners()) {
                ycThirdPartyListener.unsubscribeToThirdPartyPush(listener);
            }
        }
    }

    /**
     * segment must be non-null, because equals is called on it.
     */
    public boolean isTicketingSegment(String segment) {
        return segment.equals(YinzThirdPartyIntegrationManager.SEGMENT_AXS) || segment.equals(YinzThirdPartyIntegrationManager.SEGMENT_TICKETMASTER_ARCTICS) || segment.equals(YinzThirdPartyIntegrationManager.SEGMENT_SEATGEEK);
    }

    /**
     * Maps a segment name to an AuthenticationType, for example "SEATGEEK" to SEATGEEK and
     * "FACEBOOK" to NONE. A null segment makes the string switch throw.
     */
    private AuthenticationType authenticationTypeFromSegment(String segment) {
        switch (segment) {
            case (SEGMENT_TICKETMASTER_ARCTICS):
                return AuthenticationType.TICKETMASTER_ARCHTICS;
            case (SEGMENT_SEATGEEK):
                return AuthenticationType.SEATGEEK;
            case (SEGMENT_AXS):
                return AuthenticationType.AXS;
            default:
                return AuthenticationType.NONE;

        }
    }

    /**
     * Tells every third-party listener about a linked profile. Then, if the profile is linked, not
     * pending, and in a ticketing segment, each auth provider is told to log out of that provider.
     * For example, isLinked true, isPending false and segment "AXS" calls
     * ycAuthProviderLogout(AXS) on every provider. The same call with "FACEBOOK", or with
     * isPending true, only notifies the listeners.
     */
    public static void notifyProfileListeners(boolean isLinked, boolean isPending, String segment, HashMap<String, String> userdata) {
        if (INSTANCE.thirdPartyListeners != null && !INSTANCE.thirdPartyListeners.isEmpty()) {
            for (YCThirdPartyListener listener : getInstance().getThirdPartyListeners()) {
                listener.linkedProfileAvailable(isLinked, isPending, segment, userdata);
            }
        }

        if (INSTANCE.authProviders != null && !INSTANCE.authProviders.isEmpty() && isLinked) {
            if (TextUtils.isEmpty(segment)) {
                // without a segment there is no provider to log out
                return;
            }

            // The empty check above must come first: isTicketingSegment would throw on a null
            // segment.
            if(!isPending && getInstance().isTicketingSegment(segment)) {
                for (YCThirdPartyIntegrationAuthProvider authProvider : getInstance().getAuthProviders()) {
                    authProvider.ycAuthProviderLogout(getInstance().authenticationTypeFromSegment(segment));
                }
            }
        }
    }

    /**
     * These accessors read and write the singleton's fields, so they need init or getInstance to
     * have run.
     */
    public static void setLoginStatus(boolean bAuthenticated) {
        INSTANCE.authenticated = bAuthenticated;
    }

    public static boolean getLoginStatus() {
        return INSTANCE.authenticated;
    }

    public static String getAccessTicket() {
        return INSTANCE.accessTicket;
    }

    public static void setAccessTicket(String ticket) {
        INSTANCE.accessTicket = ticket;
    }

    /**
     * Nothing is returned here; the event carries the request, and whichever RxBus subscriber
     * handles GetYCLoginIntent builds the intent.
     */
    public static void requestYCLoginIntent(Context context, String tag, YCUrl url, boolean showHeader, String featureId, boolean isSSOGateLogin) {
        RxBus.getInstance().post(new GetYCLoginIntent(context, tag, url, showHeader, featureId, isSSOGateLogin));
    }
    /**
     * Convenience overload that passes createUser as false.
     */
    public static void requestYCProfileForSegment(String segment, boolean getFreshUser, YCThirdPartyListener thirdPartyListener) {
        requestYCProfileForSegment(segment, getFreshUser, thirdPartyListener, false);
    }
    /**
     * The lookup is asynchronous through RxBus; results are expected to reach thirdPartyListener
     * from the subscriber, not from this method.
     */
    public static void requestYCProfileForSegment(String segment, boolean getFreshUser, YCThirdPartyListener thirdPartyListener, boolean createUser) {
        RxBus.getInstance().post(new GetYCProfileForSegment(segment, getFreshUser, thirdPartyListener, createUser));
    }

    /**
     * Only notifies listeners; auth providers are not asked to log out because
     * performLogoutActions is false.
     */
    public static void ycSSOLogout(AuthenticationType type) {
        ycSSOLogout(type, false);
    }

    /**
     * The login flag is cleared before any listener runs, so a listener that checks getLoginStatus
     * during its ycSSOLogout callback already sees false.
     */
    public static void ycSSOLogout(AuthenticationType type, boolean performLogoutActions) {
        INSTANCE.authenticated = false;

        if (INSTANCE.thirdPartyListeners != null && !INSTANCE.thirdPartyListeners.isEmpty()) {
            for (YCThirdPartyListener listener : getInstance().getThirdPartyListeners()) {
                listener.ycSSOLogout(type);
            }
        }

        // Provider logout is optional so callers can clear the SSO state without also ending the
        // ticketing provider sessions.
        if (performLogoutActions) {
            if (INSTANCE.authProviders != null && !INSTANCE.authProviders.isEmpty()) {
                for (YCThirdPartyIntegrationAuthProvider authProvider : getInstance().getAuthProviders()) {
                    authProvider.ycAuthProviderLogout(type);
                }
            }
        }
    }

    /**
     * Asks listeners in order and stops at the first that claims the message. It returns false if
     * none claim it or if no listeners are registered, so the caller can then handle the push
     * itself.
     */
    public static boolean isThirdPartyPush(RemoteMessage remoteMessage) {

        boolean isThirdPartyPush = false;

        if (INSTANCE.thirdPartyListeners != null && !INSTANCE.thirdPartyListeners.isEmpty()) {
            for (YCThirdPartyListener listener : getInstance().getThirdPartyListeners()) {
                isThirdPartyPush = listener.handleThirdPartyPush(remoteMessage);
                if(isThirdPartyPush) {
                    break;
                }
            }
        }

        return isThirdPartyPush;
    }

    /**
     * Every listener gets the same token; nothing here stores it, so listeners registered later
     * will not receive an earlier token.
     */
    public static void setPushToken(String token) {
        if (INSTANCE.thirdPartyListeners != null && !INSTANCE.thirdPartyListeners.isEmpty()) {
            for (YCThirdPartyListener listener : getInstance().getThirdPartyListeners()) {
                listener.setPushToken(token);
            }
        }
    }

    /**
     * Passes the same set instance to every listener.
     */
    public static void setPushTags(Set<String> tags) {
        if (INSTANCE.thirdPartyListeners != null && !INSTANCE.thirdPartyListeners.isEmpty()) {
            for (YCThirdPartyListener listener : getInstance().getThirdPartyListeners()) {
                listener.setPushTags(tags);
            }
        }
    }

    public static void uninitializePush() {
        if (INSTANCE.thirdPartyListeners != null && !INSTANCE.thirdPartyListeners.isEmpty()) {
            for (YCThirdPartyListener listener : getInstance().getThirdPartyListeners()) {
                listener.uninitializePush();
            }
        }
    }

    /**
     * The first listener in registration order that returns a non-null intent decides the result,
     * and later listeners are not asked. The method returns null when no listener handles the
     * intent.
     */
    public static Intent handleThirdPartyIntent(Context context, Intent intent) {
        if (INSTANCE.thirdPartyListeners != null && !INSTANCE.thirdPartyListeners.isEmpty()) {
            for (YCThirdPartyListener listener : getInstance().getThirdPartyListeners()) {
                if (listener.handleThirdPartyIntent(context, intent) != null) {
                    return listener.handleThirdPartyIntent(context, intent);
                }
            }
        }

        return null;
    }

    /**
     * Unlike handleThirdPartyIntent, every listener sees the intent and nothing is returned.
     */
    public static void handleYCLoginIntent(Intent intent) {
        if (INSTANCE.thirdPartyListeners != null && !INSTANCE.thirdPartyListeners.isEmpty()) {
            for (YCThirdPartyListener listener : getInstance().getThirdPartyListeners()) {
                listener.handleYCLoginIntent(intent);
            }
        }
    }

    /**
     * Broadcast to all listeners; each one decides whether the message belongs to it.
     */
    public static void deleteThirdPartyMessage(Message message) {
        if (INSTANCE.thirdPartyListeners != null && !INSTANCE.thirdPartyListeners.isEmpty()) {
            for (YCThirdPartyListener listener : getInstance().getThirdPartyListeners()) {
                listener.deleteThirdPartyMessage(message);
            }
        }
    }

    /**
     * Returns true as soon as one listener reports the pair as duplicates, and false when none do
     * or none are registered.
     */
    public static boolean isDuplicateThirdPartyMessage(Message message, Message thirdPartyMessage) {
        boolean isDuplicateThirdPartyMessage = false;

        if (INSTANCE.thirdPartyListeners != null && !INSTANCE.thirdPartyListeners.isEmpty()) {
            for (YCThirdPartyListener listener : getInstance().getThirdPartyListeners()) {
                isDuplicateThirdPartyMessage = listener.isDuplicateThirdPartyMessage(message, thirdPartyMessage);
                if(isDuplicateThirdPartyMessage) {
                    break;
                }
            }
        }

        return isDuplicateThirdPartyMessage;
    }

    /**
     * Same first-non-null rule as handleThirdPartyIntent: a null result means no listener produced
     * an intent for the message.
     */
    public static Intent thirdPartyNotificationClicked(Message ycMessage) {
        if (INSTANCE.thirdPartyListeners != null && !INSTANCE.thirdPartyListeners.isEmpty()) {
            for (YCThirdPartyListener listener : getInstance().getThirdPartyListeners()) {
                if (listener.thirdPartyNotificationClick(ycMessage) != null) {
                    return listener.thirdPartyNotificationClick(ycMessage);
                }
            }
        }

        return null;
    }

    /**
     * Analytics events are broadcast to all third-party listeners with the type, category and
     * label unchanged.
     */
    public static void notifyAnalyticsListeners(String type, String category, String label) {
        if (INSTANCE.thirdPartyListeners != null && !INSTANCE.thirdPartyListeners.isEmpty()) {
            for (YCThirdPartyListener listener : getInstance().getThirdPartyListeners()) {
                listener.handleYCAnalyticsEvent(type, category, label);
            }
        }
    }

    /**
     * userData must be non-null. Each listener gets either a login with the full data or a logout
     * with only the provider type, depending on isLogin().
     */
    public static void notifyTicketingListeners(ThirdPartySDKUserData userData) {
        if (INSTANCE.thirdPartyListeners != null && !INSTANCE.thirdPartyListeners.isEmpty()) {
            for (YCThirdPartyListener listener : getInstance().getThirdPartyListeners()) {
                if (userData.isLogin()) {
                    listener.ticketingProviderLogin(userData);
                } else {
                    listener.ticketingProviderLogout(userData.getProviderType());
                }
            }
        }
    }


    /**
     * Providers are asked in registration order, and the first non-null login intent is returned.
     * Null means no provider offered one for this intent data.
     */
    public static Intent getAuthLoginIntentFromListener(Context context, ThirdPartyLoginIntentData intentData) {
        if (INSTANCE.authProviders != null && !INSTANCE.authProviders.isEmpty()) {
            for (YCThirdPartyIntegrationAuthProvider authProvider : getInstance().getAuthProviders()) {
                Intent intent = authProvider.getThirdPartyAuthLoginIntent(context, intentData);
                if (intent != null) {
                    return intent;
                }
            }
        }
        return null;
    }

    /**
     * Every provider is asked to refresh; nothing is returned, so the results must come back
     * through the providers' own channels.
     */
    public static void getRefreshedTicketingTokenFromListener() {
        if (INSTANCE.authProviders != null && !INSTANCE.authProviders.isEmpty()) {
            for (YCThirdPartyIntegrationAuthProvider authProvider : getInstance().getAuthProviders()) {
                authProvider.refreshTicketingToken();
            }
        }
    }

    /**
     * Lets each listener attach to the given activity's lifecycle; call it for each activity that
     * should be observed.
     */
    public static void setLifecyleObservers(AppCompatActivity activity) {
        if (INSTANCE.thirdPartyListeners != null && !INSTANCE.thirdPartyListeners.isEmpty()) {
            for (YCThirdPartyListener listener : getInstance().getThirdPartyListeners()) {
                listener.setLifecycleObserver(activity);
            }
        }
    }

    /**
     * The first provider that returns a view for this authentication type supplies the button.
     * Null tells the caller to fall back to its own button.
     */
    public static View getCustomTicketingLoginButton(Context context, ViewGroup viewGroup, AuthenticationType authenticationType) {
        if (INSTANCE.authProviders != null && !INSTANCE.authProviders.isEmpty()) {
            for (YCThirdPartyIntegrationAuthProvider authProvider : getInstance().authProviders) {
                View view = authProvider.getCustomTicketingButton(context, viewGroup, authenticationType);
                if (view != null) {
                    return view;
                }
            }
        }

        return null;
    }

    /**
     * For example, if the first provider returns -999 for AXS and the second returns a real code,
     * the second provider's code is returned. If all providers return -999, or none are
     * registered, -999 is returned.
     */
    public static int getTicketingProviderAuthRequestCode(AuthenticationType authenticationType) {
        if (INSTANCE.authProviders != null && !INSTANCE.authProviders.isEmpty()) {
            for (YCThirdPartyIntegrationAuthProvider authProvider : getInstance().authProviders) {
                int requestCode = authProvider.getAuthRequestCode(authenticationType);
                if (requestCode != DEFAULT_UNKNOWN_REQUEST_CODE) {
                    return requestCode;
                }
            }
        }

        return DEFAULT_UNKNOWN_REQUEST_CODE;
    }

    /**
     * Unlike the lookups above, every provider receives the result; nothing here filters by
     * authentication type, so that is left to each provider.
     */
    public static void handleAuthRequestResult(AuthenticationType authenticationType, int resultCode, Intent data, boolean allowSkip, boolean isGatePage, YCUrl gateUrl) {
        if (INSTANCE.authProviders != null && !INSTANCE.authProviders.isEmpty()) {
            for (YCThirdPartyIntegrationAuthProvider authProvider : getInstance().authProviders) {
                 authProvider.handleAuthRequestResult(authenticationType, resultCode, data, allowSkip, isGatePage, gateUrl);
            }
        }
    }

    /**
     * Instance method that only posts an unlink event; the unlinking itself is done by whichever
     * subscriber handles YCAccountUnLinkEvent.
     */
    public void ycUnLinkAccount(AuthenticationType type) {
        RxBus.getInstance().post(new YCAccountUnLinkEvent(type));
    }

    /**
     * Ad listeners are only set up by init, so calling this before init throws even though the
     * list is checked for null.
     */
    public static void initializeThirdPartyPreRoll(Context context, View vastView, View overlayView, MediaItem mediaItem) {
        if (INSTANCE.thirdPartyAdListeners != null && !INSTANCE.thirdPartyAdListeners.isEmpty()) {
            for (YCThirdPartyAdListener listener : INSTANCE.thirdPartyAdListeners) {
                listener.initializeThirdPartyPreRoll(context, vastView, overlayView, mediaItem);
            }
        }
    }

    /**
     * Broadcast to every ad listener; pair it with initializeThirdPartyPreRoll when the player is
     * released.
     */
    public static void uninitializeThirdPartyPreRoll() {
        if (INSTANCE.thirdPartyAdListeners != null && !INSTANCE.thirdPartyAdListeners.isEmpty()) {
            for (YCThirdPartyAdListener listener : INSTANCE.thirdPartyAdListeners) {
                listener.uninitializeThirdPartyPreRoll();
            }
        }
    }
}
