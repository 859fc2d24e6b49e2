/*
 * A single process-wide store that keeps the network config JSON in private shared preferences.
 * Creating the instance subscribes it to NetworkConfigDownloadedEvent on the NETWORK_BUS, so each
 * non-empty downloaded config is saved without further calls. An empty one, from a failed fetch,
 * leaves the last saved config in place.
 */
package com.belravel.common.android.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belravel.common.android.util.RxBus;

/**
 * Keeps the network config in shared preferences and saves each config downloaded.
 */
public class SharedPreferenceStorageHelper implements NetworkConfigStorageHelper {
    private static final String PREFS = "NetworkConfig";
    private static final String KEY = "network config";
    private static SharedPreferenceStorageHelper instance;

    private final SharedPreferences prefs;

    private SharedPreferenceStorageHelper(Context context) {
        // The application context is used, so an Activity passed to getInstance is not kept alive
        // by the singleton.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        RxBus.getNamedInstance("NETWORK_BUS").register(NetworkConfigDownloadedEvent.class, event -> {
            if (!TextUtils.isEmpty(event.newConfig)) saveNetworkConfig(event.newConfig);
        });
    }

    public static synchronized SharedPreferenceStorageHelper getInstance(Context context) {
        if (instance == null) instance = new SharedPreferenceStorageHelper(context);
        return instance;
    }

    @Override
    public NetworkConfig getNetworkConfig() {
        // Until something has been saved, the default "{}" parses to a config with no hosts.
        return NetworkConfig.fromJson(prefs.getString(KEY, "{}"));
    }

    @Override
    public void saveNetworkConfig(String json) {
        prefs.edit().putString(KEY, json).apply();
    }
}
