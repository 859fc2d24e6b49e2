package com.belravel.common.android.bus.events;

/** Posted when the network becomes reachable (true) or is lost (false). */
public class YinzNetworkStatusUpdate {
    public final boolean isOnline;

    public YinzNetworkStatusUpdate(boolean isOnline) {
        this.isOnline = isOnline;
    }
}
