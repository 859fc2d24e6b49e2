/*
 * Holds the list of hosts read from a JSON config by Gson; fromJson and getHosts fall back to
 * empty values, so callers get neither a null config nor a null host list.
 */
package com.belravel.common.android.network;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The network config: the hosts whose responses are kept in the offline cache.
 */
public class NetworkConfig {
    @SerializedName("hosts")
    private List<String> hosts;

    public List<String> getHosts() {
        // When the JSON lacks "hosts", each call returns a new empty list, so adding to it does
        // not change the config.
        return hosts == null ? new ArrayList<>() : hosts;
    }

    public static NetworkConfig fromJson(String json) {
        try {
            NetworkConfig config = new Gson().fromJson(json, NetworkConfig.class);
            // Gson returns null for empty input and throws a RuntimeException for malformed JSON;
            // both cases yield a config with no hosts.
            return config == null ? new NetworkConfig() : config;
        } catch (RuntimeException e) {
            return new NetworkConfig();
        }
    }
}
