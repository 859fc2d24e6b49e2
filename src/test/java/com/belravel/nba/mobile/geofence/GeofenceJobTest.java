package com.belravel.nba.mobile.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.start.Screens;
import com.belravel.nba.mobile.start.StandIn;
import com.belravel.nba.mobile.util.config.Config;
import com.google.android.gms.location.Geofence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Geofence: GeofenceManager.init registers the venue fences of the config and sets the venue. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class GeofenceJobTest {

    @Test
    public void initRegistersTheConfigsFencesAndTheVenue() throws Exception {
        Config.BASE_CONFIG_URL = StandIn.start(new File("stubs/server/data")) + "/config";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        GeofenceManager.init(app, true);
        assertTrue(Screens.idleUntil(() -> !GeofenceManager.getGeofences().isEmpty(), 5000));

        List<String> ids = new ArrayList<>();
        for (Geofence fence : GeofenceManager.getGeofences()) ids.add(fence.getRequestId());
        assertEquals(List.of("arena", "plaza"), ids);

        // the arena is the venue: a user at its centre is in it, one a kilometre away is not
        BaseConfig.BEST_LAT = 29.7508;
        BaseConfig.BEST_LONG = -95.3621;
        assertTrue(GeoFencedVenueActivity.userIsInVenue());
        BaseConfig.BEST_LAT = 29.7598;
        assertFalse(GeoFencedVenueActivity.userIsInVenue());
    }
}
