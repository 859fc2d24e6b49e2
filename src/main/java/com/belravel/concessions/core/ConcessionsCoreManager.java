/*
 * Keeps one process-wide session. initialize decodes the config, loads or creates the device UUID,
 * picks the ticket for the venue and builds a DataManager for the base URL; the getters and
 * setters then serve and update that state. Besides the UUID, only the ticket is written to
 * preferences, together with its venue, while the tokens and user ID live only in memory.
 * initialize must run before any call that needs the DataManager.
 */
package com.belravel.concessions.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.belravel.concessions.core.data.DataManager;
import com.belravel.concessions.core.data.model.response.GenericResponse;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the session of the SDK: the data manager for the configured server, the venue, the
 * device UUID and access key, the ticket and the user's tokens.
 * The base64 config is JSON with "BaseURL" (the concessions API, ending in "/") and "AccessKey";
 * the client name is the venue ID.
 */
public class ConcessionsCoreManager {

    private static final String PREFS = "com.belravel.concessions.core";
    private static final String PREF_UUID = "uuid";
    private static final String PREF_TICKET = "ticket";

    private static ConcessionsCoreManager sInstance;

    private Context mContext;
    private DataManager mDataManager;
    private String mVenueID;
    private String mAccessKey;
    private String mUUID;
    private String mTicket;
    private String mBelraVelToken;
    private String mBelraVelSSOTicket;
    private String mPushNotificationsToken;
    private String mUserID;
    private DataManager.RequestCustomizer mRequestCustomizer;

    private ConcessionsCoreManager() {}

    public static synchronized ConcessionsCoreManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConcessionsCoreManager();
        }
        return sInstance;
    }

    public void initialize(Context applicationContext, String baseConfigBase64, String clientName) {
        JSONObject config;
        try {
            // Decoding and parsing come before any field is set, so a bad config leaves an earlier
            // session as it was. A JSONException becomes an IllegalStateException carrying only
            // its message.
            config = new JSONObject(new String(Base64.decode(baseConfigBase64, Base64.DEFAULT)));
        } catch (JSONException e) {
            throw new IllegalStateException(e.getMessage());
        }
        mContext = applicationContext.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mUUID = prefs.getString(PREF_UUID, null);
        // Created once per install and kept in preferences, so the UUID survives restarts and
        // re-initialization.
        if (mUUID == null) {
            mUUID = UUID.randomUUID().toString();
            prefs.edit().putString(PREF_UUID, mUUID).apply();
        }
        // A new venue starts without a ticket; the first 401 fetches one.
        if (!android.text.TextUtils.equals(clientName, mVenueID)) {
            // Runs on the first call and on venue changes only, restoring the saved ticket when it
            // was saved for this venue. For example, saved venue "A" with ticket "t1" gives "t1"
            // for clientName "A" and "" for "B".
            mTicket = android.text.TextUtils.equals(clientName, prefs.getString("venue", null)) ? prefs.getString(PREF_TICKET, "") : "";
        }
        mVenueID = clientName;
        // optString gives "" for a missing key, so an absent access key or base URL does not throw
        // here.
        mAccessKey = config.optString("AccessKey");
        // Each call builds a new DataManager; one fetched earlier is not updated.
        mDataManager = DataManager.newInstance(config.optString("BaseURL"));
    }

    public DataManager getDataManager() {
        return mDataManager;
    }

    public String getVenueID() {
        return mVenueID;
    }

    public String getAccessKey() {
        return mAccessKey;
    }

    public String getUUID() {
        return mUUID;
    }

    /**
     * Empty, never null, until the first ticket arrives: it is sent as a header on every request.
     */
    public synchronized String getTicket() {
        return mTicket == null ? "" : mTicket;
    }

    public synchronized void setTicket(String ticket) {
        // The ticket is saved with the current venue so initialize can tell whether it belongs to
        // the venue it is given. Before initialize, mContext is null and the ticket stays in
        // memory only. A null ticket removes the preference key, and getTicket then returns "".
        mTicket = ticket;
        if (mContext != null) {
            mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString(PREF_TICKET, ticket).putString("venue", mVenueID).apply();
        }
    }

    public String getBelraVelToken() {
        return mBelraVelToken;
    }

    public void setBelraVelToken(String belravelToken) {
        mBelraVelToken = belravelToken;
    }

    public String getBelraVelSSOTicket() {
        return mBelraVelSSOTicket;
    }

    public void setBelraVelSSOTicket(String belravelSSOTicket) {
        mBelraVelSSOTicket = belravelSSOTicket;
    }

    /**
     * Keeps the token and, once the SDK is initialized, registers it with the server.
     */
    public void setPushNotificationsToken(String pushNotificationsToken) {
        mPushNotificationsToken = pushNotificationsToken;
        // Before initialize there is no DataManager, so the token is only kept. Otherwise the
        // request runs on the io scheduler, and its result and any error are ignored.
        if (mDataManager != null && pushNotificationsToken != null) {
            updateUserPushToken(pushNotificationsToken).subscribeOn(Schedulers.io())
                    .subscribe((r, e) -> { });
        }
    }

    public String getPushNotificationsToken() {
        return mPushNotificationsToken;
    }

    public Single<GenericResponse> updateUserPushToken(String userPushToken) {
        // Needs initialize first, because mDataManager is null until then.
        return mDataManager.updateUserPushToken(userPushToken);
    }

    public void setUserID(String userID) {
        mUserID = userID;
    }

    public String getUserID() {
        return mUserID;
    }

    public DataManager.RequestCustomizer getRequestCustomizer() {
        return mRequestCustomizer;
    }

    public void setRequestCustomizer(DataManager.RequestCustomizer requestCustomizer) {
        mRequestCustomizer = requestCustomizer;
    }
}
