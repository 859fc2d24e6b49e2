package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOErrorResponse;
import com.belravel.common.android.model.WorkflowType;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.thirdparty.data.AccountCredentials;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.api.AuthenticateUserMethod;
import com.belravel.nba.mobile.accounts.api.CombinedProfileGETMethod;
import com.belravel.nba.mobile.accounts.api.SegmentationTokenMethod;
import com.belravel.nba.mobile.accounts.api.LinkAccountMethod;
import com.belravel.nba.mobile.accounts.api.PasswordResetMethod;
import com.belravel.nba.mobile.accounts.api.ProfileSegmentUpdateMethod;
import com.belravel.nba.mobile.accounts.api.UnlinkAccountMethod;
import com.belravel.nba.mobile.accounts.api.RegisterUserMethod;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.SSORestMethodResult;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SegmentationToken;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.events.UserSSOEvent;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.util.config.Config;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The signed-in state of the app's own account: signs in and registers against the SSO server,
 * keeps the ticket it gets (and when it expires) across starts, and signs out. Sign-in changes are
 * posted on the bus as UserSSOEvent.
 */
public class BelravelAccountManager {

    private static final String PREFS = "belravel_account";
    private static final String PREF_TICKET = "ticket";
    private static final String PREF_EXPIRATION = "ticket_expiration";
    private static final String PREF_YINZ_ID = "yinz_id";
    private static final String PREF_LINKED = "linked_accounts";

    /** The SSO server, Config's sign-on URL unless set otherwise. */
    public static String YC_AUTH_BASE_URL = "";
    public static String SEGMENTATION_BASE_URL = "";

    public interface AccountRequestListener {
        void onSuccess(AccountRequestType requestType, Object data);

        void onFailure(AccountRequestType requestType, int statusCode, SSOErrorResponse error);
    }

    private static Context appContext;
    private static String ticket = "";
    private static long ticketExpiration;
    private static String yinzId = "";
    private static String segmentationToken = "";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static SSOConfigData ssoConfig;
    private static String oAuthCodeChallenge = "";

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        if (TextUtils.isEmpty(YC_AUTH_BASE_URL)) YC_AUTH_BASE_URL = Config.SIGN_ON_URL;
        if (TextUtils.isEmpty(SEGMENTATION_BASE_URL)) SEGMENTATION_BASE_URL = Config.SIGN_ON_URL;
        SharedPreferences prefs = prefs();
        ticket = prefs.getString(PREF_TICKET, "");
        ticketExpiration = prefs.getLong(PREF_EXPIRATION, 0);
        yinzId = prefs.getString(PREF_YINZ_ID, "");
        executor.execute(BelravelAccountManager::loadSSOConfig);
    }

    /**
     * Fetches the sign-in config (workflows, feature landing promos, linkable accounts) from the SSO
     * server; a failed fetch keeps the config already held.
     */
    private static void loadSSOConfig() {
        Connection connection = ConnectionFactory.getConnection(
                ConnectionFactory.addQueryParameters(YC_AUTH_BASE_URL + "/config", ConnectionFactory.DEFAULT_PARAMETERS),
                ConnectionFactory.RequestMethod.GET, null, null, null, false, false);
        if (connection.code == 200 && connection.data != null) {
            SSOConfigData config = new Gson().fromJson(new String(connection.data, StandardCharsets.UTF_8), SSOConfigData.class);
            synchronized (BelravelAccountManager.class) {
                ssoConfig = config;
            }
        }
    }

    /** The sign-in config, or null until it has been fetched. */
    public static synchronized SSOConfigData getSSOConfig() {
        return ssoConfig;
    }

    /** The config's workflow of the type, or null. */
    public static synchronized SSOConfigData.Workflow getWorkflow(WorkflowType type) {
        if (ssoConfig == null || ssoConfig.workflows == null || type == null) return null;
        return ssoConfig.workflows.get(WorkflowType.toString(type));
    }

    /** The landing page of a feature that needs a signed-in user, or null. */
    public static synchronized SSOConfigData.PromoConfig getLandingPromoConfig(String featureId) {
        if (ssoConfig == null || ssoConfig.promos == null || TextUtils.isEmpty(featureId)) return null;
        return ssoConfig.promos.get(featureId);
    }

    /** Whether the feature is gated by sign-in: the config has a landing page for it. */
    public static boolean isSSOFeature(String featureId) {
        return getLandingPromoConfig(featureId) != null;
    }

    /** Whether the user may open the feature: it is not gated, or the user is signed in. */
    public static boolean isFeatureAuthenticated(String featureId) {
        return !isSSOFeature(featureId) || isUserAuthenticated();
    }

    /**
     * The sign-in landing page of a gated feature, which opens the feature's link once the user has
     * signed in. The landing screen is named by its class name, not referenced.
     */
    public static Intent initLandingPage(Context context, String featureId, YCUrl featureUrl, boolean embedded) {
        Intent intent = new Intent().setClassName(context, "com.belravel.nba.mobile.accounts.SSOLandingActivity");
        intent.putExtra("sso feature id", featureId);
        if (featureUrl != null) intent.putExtra("sso feature ycurl", featureUrl.toString());
        intent.putExtra("sso feature embedded", embedded);
        return intent;
    }

    /**
     * A fresh random value for an OAuth request (the nonce of a Google sign-in), kept so that the
     * answer can be checked against it.
     */
    public static synchronized String getUUIDForOAuthCodeChallenge() {
        oAuthCodeChallenge = UUID.randomUUID().toString();
        return oAuthCodeChallenge;
    }

    /** Links a third-party account to the signed-in user's account. */
    public static void linkAccount(AccountRequestListener listener, AccountCredentials credentials) {
        runStep(new LinkAccountMethod(credentials), credentials, new AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType requestType, Object data) {
                if (appContext != null && credentials != null && credentials.accountType != null) {
                    java.util.Set<String> linked = new java.util.HashSet<>(prefs().getStringSet(PREF_LINKED, new java.util.HashSet<>()));
                    linked.add(credentials.accountType.name());
                    prefs().edit().putStringSet(PREF_LINKED, linked).apply();
                }
                if (listener != null) listener.onSuccess(requestType, data);
            }

            @Override
            public void onFailure(AccountRequestType requestType, int statusCode, SSOErrorResponse error) {
                if (listener != null) listener.onFailure(requestType, statusCode, error);
            }
        });
    }

    /** Unlinks the signed-in user's third-party account of the type. */
    public static void unlinkAccount(AccountRequestListener listener, AuthenticationType type) {
        runStep(new UnlinkAccountMethod(type), type, new AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType requestType, Object data) {
                if (appContext != null && type != null) {
                    java.util.Set<String> linked = new java.util.HashSet<>(prefs().getStringSet(PREF_LINKED, new java.util.HashSet<>()));
                    linked.remove(type.name());
                    prefs().edit().putStringSet(PREF_LINKED, linked).apply();
                }
                if (listener != null) listener.onSuccess(requestType, data);
            }

            @Override
            public void onFailure(AccountRequestType requestType, int statusCode, SSOErrorResponse error) {
                if (listener != null) listener.onFailure(requestType, statusCode, error);
            }
        });
    }

    /** Whether the signed-in user has linked a third-party account of the type. */
    public static synchronized boolean isAccountLinked(AuthenticationType type) {
        return appContext != null && type != null && isUserAuthenticated()
                && prefs().getStringSet(PREF_LINKED, new java.util.HashSet<>()).contains(type.name());
    }

    /** Asks the server to send a recovery PIN to the account's email. */
    public static void beginPasswordReset(AccountRequestListener listener, ForgotPasswordData data) {
        runStep(new PasswordResetMethod(AccountRequestType.PW_RESET_BEGIN, data), data, listener);
    }

    /** Checks the recovery PIN the user entered. */
    public static void validatePasswordReset(AccountRequestListener listener, ForgotPasswordData data) {
        runStep(new PasswordResetMethod(AccountRequestType.PW_RESET_VALIDATE, data), data, listener);
    }

    /** Sets the new password with the recovery PIN. */
    public static void finishPasswordReset(AccountRequestListener listener, ForgotPasswordData data) {
        runStep(new PasswordResetMethod(AccountRequestType.PW_RESET_END, data), data, listener);
    }

    /** Runs a request that answers with no resource; the listener hears the outcome with the request's data. */
    private static void runStep(AbstractSSORestMethod<?> method, Object data, AccountRequestListener listener) {
        executor.execute(() -> {
            SSORestMethodResult<?> result = method.execute();
            if (listener == null) return;
            if (!(result.getSSOResponse() instanceof SSOErrorResponse)) {
                listener.onSuccess(method.getRequestType(), data);
            } else {
                SSOErrorResponse error = (SSOErrorResponse) result.getSSOResponse();
                listener.onFailure(method.getRequestType(), error.getHttpResponseCode(), error);
            }
        });
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Signed in while the kept ticket has not expired.
     */
    public static synchronized boolean isUserAuthenticated() {
        return !TextUtils.isEmpty(ticket) && System.currentTimeMillis() < ticketExpiration;
    }

    public static synchronized String getCachedAccessTicket() {
        return isUserAuthenticated() ? ticket : "";
    }

    /** When the kept ticket expires, in milliseconds since the epoch. */
    public static synchronized long getAccessTicketExpiration() {
        return ticketExpiration;
    }

    /**
     * The segmentation token the card servers segment their lists by, "" while none is kept.
     */
    public static Observable<String> getCachedSegmentationTokenStringObservable() {
        return Observable.fromCallable(() -> {
            synchronized (BelravelAccountManager.class) {
                return segmentationToken;
            }
        });
    }

    /** The kept segmentation token, or null while none is kept. */
    public static synchronized SegmentationToken getSegmentationToken() {
        return TextUtils.isEmpty(segmentationToken) ? null : new SegmentationToken(segmentationToken, 0);
    }

    public static synchronized String getYinzId() {
        return yinzId;
    }

    /**
     * Signs in with the credentials (an AccountCredentials, or the RegistrationData of a login
     * form); the listener hears the outcome on the request's thread.
     */
    public static void authenticateUser(AuthenticationType type, AccountRequestListener listener, Object credentials) {
        String identity;
        String passphrase;
        if (credentials instanceof AccountCredentials) {
            identity = ((AccountCredentials) credentials).accountId;
            passphrase = ((AccountCredentials) credentials).accountPass;
        } else if (credentials instanceof RegistrationData) {
            identity = ((RegistrationData) credentials).getEmail();
            passphrase = ((RegistrationData) credentials).getPassword();
        } else {
            identity = "";
            passphrase = "";
        }
        run(new AuthenticateUserMethod(identity, passphrase), listener);
    }

    public static void registerUser(AuthenticationType type, RegistrationData data, AccountRequestListener listener) {
        run(new RegisterUserMethod(type, data), listener);
    }

    private static void run(AbstractSSORestMethod<AuthTicketInfo> method, AccountRequestListener listener) {
        executor.execute(() -> {
            SSORestMethodResult<AuthTicketInfo> result = method.execute();
            AuthTicketInfo info = result.getResource();
            if (info != null && !TextUtils.isEmpty(info.ticket)) {
                String id = result.getSSOResponse().getResponseNode().getTextForChild("YinzId");
                keep(info, id);
                RxBus.getInstance().post(new UserSSOEvent(true));
                if (listener != null) listener.onSuccess(method.getRequestType(), info);
            } else if (listener != null) {
                SSOErrorResponse error = result.getSSOResponse() instanceof SSOErrorResponse
                        ? (SSOErrorResponse) result.getSSOResponse()
                        : new SSOErrorResponse(result.getSSOResponse().getHttpResponseCode(), SSOErrorResponse.APIErrorCode.UNKNOWN, "", "");
                listener.onFailure(method.getRequestType(), error.getHttpResponseCode(), error);
            }
        });
    }

    private static synchronized void keep(AuthTicketInfo info, String id) {
        ticket = info.ticket;
        ticketExpiration = info.expiration_abs_millis;
        if (!TextUtils.isEmpty(id)) yinzId = id;
        save();
    }

    private static void save() {
        if (appContext == null) return;
        prefs().edit().putString(PREF_TICKET, ticket).putLong(PREF_EXPIRATION, ticketExpiration)
                .putString(PREF_YINZ_ID, yinzId).apply();
    }

    /**
     * Ends the ticket on the server and forgets it here, on the calling thread.
     */
    public static void logoutSync(Context context) {
        String current;
        synchronized (BelravelAccountManager.class) {
            current = ticket;
            ticket = "";
            ticketExpiration = 0;
            yinzId = "";
            segmentationToken = "";
            storedProfile = new ProfileData();
            save();
            if (appContext != null) prefs().edit().remove(PREF_LINKED).apply();
        }
        if (!TextUtils.isEmpty(current)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + current);
            ConnectionFactory.getConnection(YC_AUTH_BASE_URL + "/logout", ConnectionFactory.RequestMethod.POST,
                    null, headers, null, false, false);
        }
        RxBus.getInstance().post(new UserSSOEvent(false));
    }

    private static ProfileData storedProfile = new ProfileData();
    private static android.webkit.WebView preloadWebview;

    /**
     * Keeps the ticket a web sign-in page hands over (its valid span in seconds) as the signed-in
     * account, and tells the app the user signed in.
     */
    public static void setYCAccountFromWebBridge(String ticket, String validSpan, String id, boolean accountCreated) {
        if (TextUtils.isEmpty(ticket)) return;
        keep(new AuthTicketInfo(ticket, validSpan == null ? "" : validSpan, true, true, accountCreated), id);
        RxBus.getInstance().post(new UserSSOEvent(true));
    }

    /** The profile of the last profile fetch; empty until one has been made or when signed out. */
    public static synchronized ProfileData getStoredUserProfile() {
        return isUserAuthenticated() ? storedProfile : new ProfileData();
    }

    /** The signed-in user's email from the stored profile, "" when unknown. */
    public static synchronized String getUserEmail() {
        return getStoredUserProfile().getValue("email");
    }

    /** Fetches the signed-in user's combined profile (the fields asked for) and keeps it. */
    public static void getCombinedUserProfile(AccountRequestListener listener, java.util.List<String> fields) {
        getProfileSegment(null, listener, true);
    }

    /**
     * Fetches the signed-in user's profile of a segment; the combined profile (no segment) is
     * kept as the stored profile when keep is set.
     */
    public static void getProfileSegment(String segment, AccountRequestListener listener, boolean keep) {
        CombinedProfileGETMethod method = new CombinedProfileGETMethod(segment);
        executor.execute(() -> {
            SSORestMethodResult<ProfileData> result = method.execute();
            ProfileData profile = result.getResource();
            if (profile != null) {
                if (keep && TextUtils.isEmpty(segment)) {
                    synchronized (BelravelAccountManager.class) {
                        storedProfile = profile;
                    }
                }
                if (listener != null) listener.onSuccess(method.getRequestType(), profile);
            } else if (listener != null) {
                SSOErrorResponse error = result.getSSOResponse() instanceof SSOErrorResponse
                        ? (SSOErrorResponse) result.getSSOResponse()
                        : new SSOErrorResponse(result.getSSOResponse().getHttpResponseCode(), SSOErrorResponse.APIErrorCode.UNKNOWN, "", "");
                listener.onFailure(method.getRequestType(), error.getHttpResponseCode(), error);
            }
        });
    }

    /** Fetches the signed-in user's combined profile and keeps it as the stored profile. */
    public static void getBasicUserProfile(AccountRequestListener listener) {
        getProfileSegment(null, listener, true);
    }

    /**
     * Writes the values into a segment of the signed-in user's profile; the listener hears the
     * segment as the server now holds it.
     */
    public static void updateProfileSegment(String segment, List<KeyValuePair<String>> values, AccountRequestListener listener) {
        runUpdate(new ProfileSegmentUpdateMethod(segment, values, null), listener);
    }

    /**
     * Writes the values into a segment of this device's profile (the device the push registration
     * names), which needs no sign-in.
     */
    public static void updateDeviceProfileSegment(String segment, List<KeyValuePair<String>> values, AccountRequestListener listener) {
        runUpdate(new ProfileSegmentUpdateMethod(segment, values, BetterC2DMManager.REGISTRATION_DEVICE_ID), listener);
    }

    private static void runUpdate(ProfileSegmentUpdateMethod method, AccountRequestListener listener) {
        executor.execute(() -> {
            SSORestMethodResult<ProfileData> result = method.execute();
            if (listener == null) return;
            if (result.getResource() != null) {
                listener.onSuccess(method.getRequestType(), result.getResource());
            } else {
                SSOErrorResponse error = result.getSSOResponse() instanceof SSOErrorResponse
                        ? (SSOErrorResponse) result.getSSOResponse()
                        : new SSOErrorResponse(result.getSSOResponse().getHttpResponseCode(), SSOErrorResponse.APIErrorCode.UNKNOWN, "", "");
                listener.onFailure(method.getRequestType(), error.getHttpResponseCode(), error);
            }
        });
    }

    /** The third-party account types the signed-in user has linked, in the types' order. */
    public static synchronized List<AuthenticationType> getLinkedAccounts() {
        List<AuthenticationType> linked = new ArrayList<>();
        for (AuthenticationType type : AuthenticationType.values()) {
            if (isAccountLinked(type)) linked.add(type);
        }
        return linked;
    }

    /** Fetches a new segmentation token for the signed-in user and keeps it. */
    public static void forceRefreshSegmentationToken() {
        executor.execute(() -> {
            SegmentationToken token = new SegmentationTokenMethod().execute().getResource();
            if (token != null && !TextUtils.isEmpty(token.getToken())) {
                synchronized (BelravelAccountManager.class) {
                    segmentationToken = token.getToken();
                }
            }
        });
    }

    /** Drops the sign-in gate's preloaded web page once it has been shown. */
    public static synchronized void clearPreloadWebview() {
        if (preloadWebview != null) {
            preloadWebview.destroy();
            preloadWebview = null;
        }
    }

    /**
     * Whether the user has accepted the terms the feature's landing page asks for; a page asks for
     * them with "requiresTnCs" true in its extra data, and the app shows no terms of its own.
     */
    public static synchronized boolean userHasAcceptedTnCs(String featureId) {
        SSOConfigData.PromoConfig promo = getLandingPromoConfig(featureId);
        return promo == null || promo.extraData == null || !Boolean.TRUE.equals(promo.extraData.get("requiresTnCs"));
    }
}
