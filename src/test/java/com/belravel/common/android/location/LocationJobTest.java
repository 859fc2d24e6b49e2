/*
 * Exercises BetterGeoLocationManager's single-fix path against Robolectric's location service,
 * with fine location granted. The first case sets a recent, accurate last-known GPS fix and
 * expects it to be delivered during registration itself. The second case sets a coarse last fix
 * and expects nothing until a new location is simulated and the main looper idled. Each request
 * carries a callback that stores the position it receives in an AtomicReference.
 */
package com.belravel.common.android.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** Location: a single fix request is answered from the location service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationJobTest {

    /**
     * Stamps the fix with the current time so it counts as recent. Accuracy is in metres.
     */
    private static Location at(double lat, double lng, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static BetterGeoLocationManager.GeoFixRecord request(AtomicReference<Location> fix) {
        // A foreground, GPS, SINGLE request whose callback stores the delivered position.
        BetterGeoLocationManager.GeoFixRequest request = new BetterGeoLocationManager.GeoFixRequest(
                GeoDispatcher.UseType.FOREGROUND, (position, r) -> fix.set(position),
                BetterGeoLocationManager.Provider.GPS, new BetterGeoLocationManager.Params(100, 10000),
                GeoDispatcher.FixRequestType.SINGLE);
        return new BetterGeoLocationManager.GeoFixRecord(request, null);
    }

    @Test
    public void singleFixComesFromTheLocationService() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants fine location so the manager may read and request GPS fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // init must run before any record is registered.
        BetterGeoLocationManager.init(app);

        // a recent, accurate enough last fix answers at once
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(29.7508, -95.3621, 20));
        AtomicReference<Location> fix = new AtomicReference<>();
        BetterGeoLocationManager.registerSingleFixRecord(request(fix));
        // No looper idle separates registration from this check, so the last-known fix is
        // delivered during the call.
        assertNotNull(fix.get());
        assertEquals(29.7508, fix.get().getLatitude(), 1e-6);

        // a fix too coarse: the service is asked for a new one, and that one is handed on
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(29.0, -95.0, 5000));
        AtomicReference<Location> fresh = new AtomicReference<>();
        BetterGeoLocationManager.registerSingleFixRecord(request(fresh));
        // Feeds a new 8 m fix to the service's GPS listeners. The idle then runs whatever that
        // delivery posted to the main looper.
        shadowOf(locationManager).simulateLocation(at(29.7507, -95.3620, 8));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fresh.get());
        // A longitude of -95.3620 tells the fresh fix apart from the coarse one's -95.0.
        assertEquals(-95.3620, fresh.get().getLongitude(), 1e-6);
    }
}
