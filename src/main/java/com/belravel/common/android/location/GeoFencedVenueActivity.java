package com.belravel.common.android.location;

import android.location.Location;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * A screen whose content depends on whether the user is inside the venue: the venue is a circle
 * (centre and radius in metres) the app sets, the user's place is the best known location.
 */
public abstract class GeoFencedVenueActivity extends YinzMenuActivity {
    private static double venueLat;
    private static double venueLong;
    private static float venueRadiusMeters = -1;

    public static void setVenue(double lat, double lng, float radiusMeters) {
        venueLat = lat;
        venueLong = lng;
        venueRadiusMeters = radiusMeters;
    }

    /** False while no venue or no location is known. */
    public static boolean userIsInVenue() {
        if (venueRadiusMeters < 0 || (BaseConfig.BEST_LAT == 0 && BaseConfig.BEST_LONG == 0)) return false;
        float[] distance = new float[1];
        Location.distanceBetween(BaseConfig.BEST_LAT, BaseConfig.BEST_LONG, venueLat, venueLong, distance);
        return distance[0] <= venueRadiusMeters;
    }
}
