package com.belravel.nba.mobile.c2dm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.rockets.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Push registration over Firebase Messaging. The device's messaging token is registered with the
 * push server, which answers with the device id and the push tags the device may turn on; tag
 * settings are sent to the same server. Incoming pushes go to the registered interceptors first
 * (live notifications, Rover) and are shown only if none of them takes the push.
 */
public class BetterC2DMManager {

    private static final String TAG = "BetterC2DMManager";
    private static final String PREFS = "better_c2dm";
    private static final String PREF_REGISTRATION_KEY = "registration_key";
    private static final String PREF_DEVICE_ID = "device_id";
    private static final String PREF_OPTED_IN = "opted_in";
    private static final String PREF_ACKED = "acked";
    private static final String PREF_TAGS = "enabled_tags";

    public enum C2DMCode {
        SUCCESS,
        NO_TOKEN,
        SERVER_ERROR,
        NETWORK_ERROR
    }

    public interface RegistrationListener {
        void onRegistrationSuccess(C2DMCode code);

        void onRegistrationError(C2DMCode code);

        void onSettingsUpdateSuccess();

        void onSettingsUpdateError();
    }

    /**
     * Sees each incoming push before the app shows it; returning true takes the push.
     */
    public interface PushInterceptor {
        boolean intercept(Intent intent);
    }

    /** The device's messaging token. */
    public static String REGISTRATION_KEY = "";
    /** The id the push server gave this device when its token was registered. */
    public static String REGISTRATION_DEVICE_ID = "";
    public static boolean HAS_OPTED_IN = false;
    /** Whether the user has answered the push prompt. */
    public static boolean HAS_ACKED = false;
    /** The push server, from the push_base_url setting. */
    public static String PUSH_BASE_URL = "";

    private static Context appContext;
    private static NotificationTags tagData;
    private static final Set<String> enabledTags = new HashSet<>();
    private static final List<PushInterceptor> interceptors = new CopyOnWriteArrayList<>();
    private static RegistrationListener pendingListener;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        PUSH_BASE_URL = appContext.getString(R.string.push_base_url);
        SharedPreferences prefs = prefs();
        REGISTRATION_KEY = prefs.getString(PREF_REGISTRATION_KEY, "");
        REGISTRATION_DEVICE_ID = prefs.getString(PREF_DEVICE_ID, "");
        HAS_OPTED_IN = prefs.getBoolean(PREF_OPTED_IN, false);
        HAS_ACKED = prefs.getBoolean(PREF_ACKED, false);
        enabledTags.clear();
        enabledTags.addAll(prefs.getStringSet(PREF_TAGS, new HashSet<>()));
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static synchronized void save() {
        if (appContext == null) return;
        prefs().edit()
                .putString(PREF_REGISTRATION_KEY, REGISTRATION_KEY)
                .putString(PREF_DEVICE_ID, REGISTRATION_DEVICE_ID)
                .putBoolean(PREF_OPTED_IN, HAS_OPTED_IN)
                .putBoolean(PREF_ACKED, HAS_ACKED)
                .putStringSet(PREF_TAGS, new HashSet<>(enabledTags))
                .apply();
    }

    public static boolean isRegistered() {
        return HAS_OPTED_IN && !TextUtils.isEmpty(REGISTRATION_DEVICE_ID);
    }

    public static void onAcked() {
        HAS_ACKED = true;
        save();
    }

    /**
     * Opting in registers the device's token (asking Firebase for one when none has come yet);
     * opting out unregisters the device.
     */
    public static void optIn(boolean optIn, RegistrationListener listener) {
        HAS_OPTED_IN = optIn;
        HAS_ACKED = true;
        save();
        if (!optIn) {
            final String deviceId = REGISTRATION_DEVICE_ID;
            executor.execute(() -> {
                if (!TextUtils.isEmpty(deviceId)) {
                    post("/unregister", deviceId, null);
                }
            });
            synchronized (BetterC2DMManager.class) {
                REGISTRATION_DEVICE_ID = "";
                enabledTags.clear();
                save();
            }
            return;
        }
        if (!TextUtils.isEmpty(REGISTRATION_KEY)) {
            register(REGISTRATION_KEY, listener);
        } else {
            pendingListener = listener;
            requestToken();
        }
    }

    private static void requestToken() {
        if (appContext == null || FirebaseApp.getApps(appContext).isEmpty()) {
            DLog.v(TAG, "No Firebase app; waiting for a messaging token");
            return;
        }
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                onNewToken(task.getResult());
            } else if (pendingListener != null) {
                RegistrationListener listener = pendingListener;
                pendingListener = null;
                listener.onRegistrationError(C2DMCode.NO_TOKEN);
            }
        });
    }

    /**
     * A new messaging token (from Firebase); an opted-in device registers it at once.
     */
    public static void onNewToken(String token) {
        REGISTRATION_KEY = token == null ? "" : token;
        save();
        if (HAS_OPTED_IN && !TextUtils.isEmpty(REGISTRATION_KEY)) {
            RegistrationListener listener = pendingListener;
            pendingListener = null;
            register(REGISTRATION_KEY, listener);
        }
    }

    private static void register(final String token, final RegistrationListener listener) {
        executor.execute(() -> {
            String body = "<Registration><Token>" + escape(token) + "</Token><Platform>android</Platform></Registration>";
            Connection connection = post("/register", null, body);
            if (!connection.dataValid) {
                if (listener != null) listener.onRegistrationError(C2DMCode.NETWORK_ERROR);
                return;
            }
            String deviceId = connection.code == 200 ? parse(connection).getTextForChild("DeviceID") : "";
            if (TextUtils.isEmpty(deviceId)) {
                if (listener != null) listener.onRegistrationError(C2DMCode.SERVER_ERROR);
                return;
            }
            REGISTRATION_DEVICE_ID = deviceId;
            save();
            fetchTags();
            if (listener != null) listener.onRegistrationSuccess(C2DMCode.SUCCESS);
        });
    }

    private static void fetchTags() {
        Connection connection = ConnectionFactory.getConnection(PUSH_BASE_URL + "/tags", ConnectionFactory.RequestMethod.GET,
                null, null, deviceParameters(REGISTRATION_DEVICE_ID), false, false);
        if (connection.dataValid && connection.code == 200) {
            setTagData(new NotificationTags(parse(connection)));
        }
    }

    private static synchronized void setTagData(NotificationTags tags) {
        tagData = tags;
        enabledTags.clear();
        for (NotificationTags.Tag tag : tags) {
            if (tag.enabled) enabledTags.add(tag.tag_id);
        }
        save();
    }

    /**
     * The tags the push server offers this device, as last fetched; null before registration.
     */
    public static synchronized NotificationTags getTagData() {
        if (tagData == null) return null;
        NotificationTags copy = new NotificationTags(new Node());
        copy.addAll(tagData);
        return copy;
    }

    /**
     * The ids of the tags that are on for this device.
     */
    public static synchronized Set<String> getAllTags() {
        return new HashSet<>(enabledTags);
    }

    public static synchronized boolean isPushTagRegistered(String tag) {
        return enabledTags.contains(tag);
    }

    public static void updateSetting(String tag, boolean enabled, RegistrationListener listener, boolean background) {
        updateSetting(new String[]{tag}, new boolean[]{enabled}, listener);
    }

    /**
     * Turns each tag on or off (tags[i] with enabled[i]) on the push server.
     */
    public static void updateSetting(final String[] tags, final boolean[] enabled, final RegistrationListener listener) {
        final String deviceId = REGISTRATION_DEVICE_ID;
        executor.execute(() -> {
            StringBuilder body = new StringBuilder("<Settings>");
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] == null) continue;
                body.append("<Tag ID=\"").append(escape(tags[i])).append("\" Enabled=\"").append(enabled[i]).append("\"/>");
            }
            body.append("</Settings>");
            Connection connection = TextUtils.isEmpty(deviceId) ? null : post("/settings", deviceId, body.toString());
            if (connection == null || !connection.dataValid || connection.code != 200) {
                if (listener != null) listener.onSettingsUpdateError();
                return;
            }
            setTagData(new NotificationTags(parse(connection)));
            if (listener != null) listener.onSettingsUpdateSuccess();
        });
    }

    /**
     * Forgets the listener of an unfinished registration.
     */
    public static void clearState() {
        pendingListener = null;
    }

    public static void registerPushInterceptor(PushInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    /**
     * Hands an incoming push to the interceptors in the order they registered. Returns true when
     * one of them took it, so the app does not show it itself.
     */
    public static boolean handlePush(Intent intent) {
        for (PushInterceptor interceptor : interceptors) {
            if (interceptor.intercept(intent)) {
                return true;
            }
        }
        return false;
    }

    private static Connection post(String path, String deviceId, String body) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/xml; charset=utf-8");
        return ConnectionFactory.getConnection(PUSH_BASE_URL + path, ConnectionFactory.RequestMethod.POST,
                body == null ? null : body.getBytes(StandardCharsets.UTF_8), headers,
                deviceId == null ? null : deviceParameters(deviceId), false, false);
    }

    private static Map<String, String> deviceParameters(String deviceId) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("device_id", deviceId);
        return parameters;
    }

    private static Node parse(Connection connection) {
        Node node = NodeFactory.nodeFromBytes(connection.data);
        return node == null ? new Node() : node;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static class NotificationUtils {
        /**
         * The lines of a push message, split at its line breaks, blank lines left out.
         */
        public static List<String> getLines(String message) {
            List<String> lines = new ArrayList<>();
            if (message == null) return lines;
            for (String line : message.split("\\r?\\n")) {
                if (!line.trim().isEmpty()) lines.add(line.trim());
            }
            return lines;
        }
    }
}
