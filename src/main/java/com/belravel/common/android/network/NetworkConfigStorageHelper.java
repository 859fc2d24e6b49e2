package com.belravel.common.android.network;

/** Stores the last network config that was downloaded. */
public interface NetworkConfigStorageHelper {
    NetworkConfig getNetworkConfig();

    void saveNetworkConfig(String json);
}
