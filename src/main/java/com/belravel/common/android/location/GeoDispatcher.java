package com.belravel.common.android.location;

/**
 * The kinds of location fix requests: what the fix is used for, and whether one fix or a
 * monitored series is wanted.
 */
public class GeoDispatcher {
    public enum UseType {
        FOREGROUND, BACKGROUND, VENUE, GEOFENCE, REPORTING
    }

    public enum FixRequestType {
        SINGLE, MONITOR
    }
}
