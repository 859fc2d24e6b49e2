package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOErrorResponse;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.thirdparty.data.AccountCredentials;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.accounts.api.AuthenticateUserMethod;
import com.belravel.nba.mobile.accounts.api.RegisterUserMethod;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.SSORestMethodResult;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.events.UserSSOEvent;
import com.belravel.nba.mobile.util.config.Config;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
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

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        if (TextUtils.isEmpty(YC_AUTH_BASE_URL)) YC_AUTH_BASE_URL = Config.SIGN_ON_URL;
        if (TextUtils.isEmpty(SEGMENTATION_BASE_URL)) SEGMENTATION_BASE_URL = Config.SIGN_ON_URL;
        SharedPreferences prefs = prefs();
        ticket = prefs.getString(PREF_TICKET, "");
        ticketExpiration = prefs.getLong(PREF_EXPIRATION, 0);
        yinzId = prefs.getString(PREF_YINZ_ID, "");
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
            save();
        }
        if (!TextUtils.isEmpty(current)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + current);
            ConnectionFactory.getConnection(YC_AUTH_BASE_URL + "/logout", ConnectionFactory.RequestMethod.POST,
                    null, headers, null, false, false);
        }
        RxBus.getInstance().post(new UserSSOEvent(false));
    }
}
