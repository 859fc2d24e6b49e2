package com.belravel.common.android.network;

/** Posted on the NETWORK_BUS when the network config was fetched ("" when the fetch failed). */
public class NetworkConfigDownloadedEvent {
    public final String newConfig;

    public NetworkConfigDownloadedEvent(String newConfig) {
        this.newConfig = newConfig;
    }
}
