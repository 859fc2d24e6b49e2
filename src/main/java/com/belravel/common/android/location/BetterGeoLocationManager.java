/*
 * Collects device location fixes for callers through two separate paths, with all state held in
 * static fields that init must create first. registerRecord is the continuous path: a GeoFixRecord
 * is answered at once if it has already timed out or if the shared best fix is good enough, and
 * otherwise a GeoLocationListener takes live updates until a fix is accurate or the time limit
 * passes. registerSingleFixRecord is the one-shot path: it first looks for a recent, accurate
 * cached fix from any provider, and otherwise asks for a single update delivered by broadcast to a
 * OneShotBroadcastRetriever. The one-shot path hands the fix to the OneShotLocationListener, which
 * passes it on to the request's client listener. Pending one-shot work is tracked by record id, so
 * cancelSingleFixRequest can undo it.
 */
package com.belravel.common.android.location;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

@Deprecated
public class BetterGeoLocationManager
{
    /**
     * Records of the continuous path that are waiting for a fix; each one is removed once its
     * dispatch listener has been answered.
     */
    private static ArrayList<GeoFixRecord> pendingRecords;
    /**
     * One-shot broadcast receivers keyed by record id; an entry present here means the one-shot
     * request is still pending and can be cancelled.
     */
    private static HashMap<String, OneShotBroadcastRetriever> pendingReceivers;
    /**
     * PendingIntents given to requestSingleUpdate, keyed by record id, so the location manager's
     * update can be removed on cancel or after delivery.
     */
    private static HashMap<String, PendingIntent> pendingIntents;
    private static LocationManager locationManager;
    private static Context context;
    /**
     * Best fix seen so far, shared by every request; one request's update can therefore satisfy or
     * time out another request that is judged against the same fix.
     */
    private static Location currentBestLocation;
    
    public final static int ACCURACY_MAX_VALUE = 100000000;
    /**
     * Prefix of the broadcast action; the provider and record id are appended to it so that each
     * one-shot request gets its own action and receiver.
     */
    protected static String SINGLE_LOCATION_UPDATE_ACTION = "com.belravel.SINGLE_LOCATION_UPDATE_ACTION";
    
    /**
     * NETWORK_AND_GPS registers both providers in registerRecord, but registerSingleFixRecord
     * treats it like GPS, because only NETWORK selects the network provider there.
     */
    public enum Provider
    {
        NETWORK, GPS, NETWORK_AND_GPS
    }

    public static class Params
    {
        public long out_of_date; // Fixes older than this value (in millisecs) are considered out of date
        public float acceptible_accuracy; // Stop reporting results for the fix process once the accuracy for a location is better than this value. Units are Meters
        public long max_fix_duration; // Max time (in millisecs) allowed to acquire a fix, regardless of whether acceptible accuracy is achieved.
        public float significant_accuracy; // Accuracy difference in meters considered significant
        public long check_interval; // Minimum time interval between location updates, in milliseconds.

        /**
         * Defaults: fixes older than 60 s are stale, 1500 m counts as accurate enough, a fix gets
         * at most 60 s, and check_interval 0 asks for updates as often as the provider gives them.
         */
        public Params() {
            this.out_of_date = 60000;
            this.acceptible_accuracy = 1500;
            this.max_fix_duration = 60000;
            this.significant_accuracy = 100;
            this.check_interval = 0;
        }

        public Params(int acceptible_accuracy, long max_fix_duration) {
            this();
            this.acceptible_accuracy = acceptible_accuracy;
            this.max_fix_duration = max_fix_duration;
        }
    }

    /**
     * time_of_request is captured in the constructor, so every timeout and age check is measured
     * from construction, not from registration.
     */
    public static class GeoFixRequest
    {
        public String id = "";
        public GeoDispatcher.UseType useType;
        public GeoPositionFixClientListener listener;
        public Params params;
        public Provider provider;
        public long time_of_request;
        public GeoDispatcher.FixRequestType type;
        public boolean prefersGpsFix = false;
        public boolean force_update;

        public enum AcceptanceReason
        {
            TIMEOUT, ACCURATE, GOOD_ENOUGH
        };

        /**
         * reason and timeToFix are outputs; the manager fills them in just before the dispatch
         * listener is called on the continuous path.
         */
        public AcceptanceReason reason;
        public long timeToFix;
        public int tries;
        public long monitorPeriod;

        public GeoFixRequest(GeoDispatcher.UseType useType, GeoPositionFixClientListener listener, Provider provider, Params params, GeoDispatcher.FixRequestType type) {
            this.id = UUID.randomUUID().toString();
            this.useType = useType;
            this.listener = listener;
            this.params = params;
            this.provider = provider;
            this.type = type;
            this.prefersGpsFix = false;
            this.time_of_request = System.currentTimeMillis();
        }
    }

    /**
     * The record's id is a separate random UUID from the request's id; the dispatch listener and
     * the one-shot maps are keyed by the record id.
     */
    public static class GeoFixRecord
    {
        public String id;
        public GeoFixRequest request;
        public GeoPositionFixDispatchListener listener;

        public GeoFixRecord(GeoFixRequest request, GeoPositionFixDispatchListener listener) {
            this.id = "";
            this.id = UUID.randomUUID().toString();
            this.request = request;
            this.listener = listener;
        }
    }

    /**
     * Used by the one-shot path, which passes the whole request back to the client.
     */
    public interface GeoPositionFixClientListener
    {
        void onAcceptiblePositionFix(Location position, GeoFixRequest request);
    }

    /**
     * Used by the continuous path, which reports only the record id along with the fix.
     */
    public interface GeoPositionFixDispatchListener
    {
        void onAcceptiblePositionFix(Location position, String recordId);
    }

    /**
     * One of these is created for each record in registerRecord; it is registered for one or both
     * providers and stops all its updates at once with removeUpdates(this).
     */
    public static class GeoLocationListener implements LocationListener
    {
        public LocationManager locationManager;
        public GeoFixRecord record;

        public GeoLocationListener(GeoFixRecord record, LocationManager locationManager) {
            this.record = record;
            this.locationManager = locationManager;
        }

        public void removeUpdates() {
            try {
                getLocationManager().removeUpdates(this);
            }
            catch (SecurityException e) {
                DLog.v("SecurityException calling removeUpdates");
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            DLog.v("GeoCheck", "BetterGeoLocationManager------- Location update: accuracy: " + location.getAccuracy() + " lat: " + location.getLatitude() + " long: " + location.getLongitude());

            // The incoming fix is compared with the shared best fix, not with anything stored per
            // request; the accuracy test further down also reads that shared fix.
            boolean betterLocation = isBetterLocation(location, BetterGeoLocationManager.currentBestLocation, this.record.request.params);

            long loc_time = location.getTime(), req_time = this.record.request.time_of_request;

            // Timeout compares the fix's own timestamp with the request time. For example, a
            // request made at T with max_fix_duration 60000 receiving a fix stamped T+61000 times
            // out, even if that fix is accurate.
            boolean timed_out = ((loc_time - req_time) > this.record.request.params.max_fix_duration);
            DLog.v("GeoCheck", "Timeout: " + timed_out + "  loc time: " + loc_time + " req start: " + req_time + " : req diff: " + (loc_time - req_time));

            if (betterLocation) {
                BetterGeoLocationManager.currentBestLocation = location;
            }

            // Strictly less than: with the default 1500 m, a best fix of exactly 1500 m is not
            // accurate and updates continue.
            boolean isAccurate = BetterGeoLocationManager.currentBestLocation.getAccuracy() < this.record.request.params.acceptible_accuracy;
            boolean prefersGps = BetterGeoLocationManager.isGpsFix(BetterGeoLocationManager.currentBestLocation);
            long now = System.currentTimeMillis();

            // On timeout the current best fix is delivered whatever its accuracy, and the record
            // leaves pendingRecords so a later registerRecord of the same record starts over.
            if (timed_out)
            {
                this.record.request.reason = GeoFixRequest.AcceptanceReason.TIMEOUT;
                this.record.request.timeToFix = now - this.record.request.time_of_request;
                if (this.record.listener != null) {
                    this.record.listener.onAcceptiblePositionFix(BetterGeoLocationManager.currentBestLocation, this.record.id);
                }
                try {
                    locationManager.removeUpdates(this);
                }
                catch (SecurityException e) {
                    DLog.v("SecurityException calling removeUpdates");
                }
                BetterGeoLocationManager.pendingRecords.remove(this.record);
            }
            else if (isAccurate)
            {
                this.record.request.reason = GeoFixRequest.AcceptanceReason.ACCURATE;
                this.record.request.timeToFix = now - this.record.request.time_of_request;
                // When a GPS fix is preferred, an accurate non-GPS fix is held back until
                // timeToFix exceeds max_fix_duration minus 5000 ms; with 60000 that means after 55
                // s, and updates keep arriving until then.
                if (this.record.request.prefersGpsFix)
                {
                    if (prefersGps || this.record.request.timeToFix > (this.record.request.params.max_fix_duration - 5000)) {
                        if (this.record.listener != null) {
                            this.record.listener.onAcceptiblePositionFix(BetterGeoLocationManager.currentBestLocation, this.record.id);
                        }
                        try {
                            locationManager.removeUpdates(this);
                        }
                        catch (SecurityException e) {
                            DLog.v("SecurityException calling removeUpdates");
                        }
                        BetterGeoLocationManager.pendingRecords.remove(this.record);
                    }
                }
                else
                {
                    if (this.record.listener != null) {
                        this.record.listener.onAcceptiblePositionFix(BetterGeoLocationManager.currentBestLocation, this.record.id);
                    }
                    try {
                        locationManager.removeUpdates(this);
                    }
                    catch (SecurityException e) {
                        DLog.v("SecurityException calling removeUpdates");
                    }
                    BetterGeoLocationManager.pendingRecords.remove(this.record);
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * Must run before any other call: every other method reads the context, manager or maps set
     * here. Calling it again replaces the three collections with empty ones, while
     * currentBestLocation keeps its value.
     */
    public static void init(Context context) {
        BetterGeoLocationManager.context = context;
        BetterGeoLocationManager.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        BetterGeoLocationManager.pendingRecords = new ArrayList();
        BetterGeoLocationManager.pendingReceivers = new HashMap<String, OneShotBroadcastRetriever>();
        BetterGeoLocationManager.pendingIntents = new HashMap<String, PendingIntent>();
    }
    
    public static void registerRecord(GeoFixRecord record)
    {
        // GeoFixRecord defines no equals, so this is an identity check; registering the same
        // object twice while it is pending does nothing.
        if (pendingRecords.contains(record)) {
            return;
        }
        else
        {
            DLog.v("------------BetterGeoLocationManager----------------------");
            pendingRecords.add(record);

            // Check for a timed out request
            long now = System.currentTimeMillis();
            // Checks run in this order: timeout, then the cached best fix, then live updates. The
            // record is added first so that every early exit removes it again.
            boolean timedOut = (now - record.request.time_of_request) > record.request.params.max_fix_duration;
            DLog.v("GeoCheck", "Timeout Check: now: " + now + " rec start: " + record.request.time_of_request + " : rec diff: " + (now - record.request.time_of_request) + " max allowable: " + record.request.params.max_fix_duration + " TIMEOUT: " + timedOut);
            if (timedOut)
            {
                record.request.reason = GeoFixRequest.AcceptanceReason.TIMEOUT;
                record.request.timeToFix = now - record.request.time_of_request;
                if (record.listener != null) {
                    // currentBestLocation is passed as it stands, which is null if no fix has been
                    // seen yet.
                    record.listener.onAcceptiblePositionFix(currentBestLocation, record.id);
                }
                pendingRecords.remove(record);
                return;
            }

            // See if we already have a good location within range
            boolean currentBestIsGoodEnough = currentBestIsGoodEnough(record);
            // A cached fix counts only if it is recent enough relative to the request time,
            // accurate enough and, when GPS is preferred, a GPS fix; otherwise live updates are
            // requested.
            if (currentBestIsGoodEnough)
            {
                DLog.v("GeoCheck", "Current Best Location was good enough for record id: " + record.id);
                record.request.timeToFix = System.currentTimeMillis() - record.request.time_of_request;
                record.request.reason = GeoFixRequest.AcceptanceReason.GOOD_ENOUGH;
                if (record.listener != null) {
                    record.listener.onAcceptiblePositionFix(currentBestLocation, record.id);
                }
                pendingRecords.remove(record);
                return;
            }
            else
            {
                LocationManager locationManager = BetterGeoLocationManager.getLocationManager();
                GeoLocationListener listener = new GeoLocationListener(record, locationManager);

                try
                {
                    switch (record.request.provider)
                    {
                    case GPS:
                        // The minimum distance of 0 delivers updates regardless of movement;
                        // check_interval is the minimum time between them.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, record.request.params.check_interval, 0, listener);
                        break;
                    case NETWORK:
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, record.request.params.check_interval, 0, listener);
                        break;

                    // The same listener is registered for both providers, so its single
                    // removeUpdates call stops both; GPS is added only if the device has a GPS
                    // provider at all.
                    case NETWORK_AND_GPS:
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, record.request.params.check_interval, 0, listener);
                        if (hasGps()) {
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, record.request.params.check_interval, 0, listener);
                        }

                        break;
                    default:
                        break;
                    }
                }
                catch (SecurityException e) {
                    DLog.v("Security exception trying to request location");
                    // Without permission the record is dropped and its listener is never called.
                    pendingRecords.remove(record);
                }
            }
        }
    }

    /**
     * Unlike registerRecord, this path does not use currentBestLocation or pendingRecords. It
     * answers through request.listener with the request object instead of through the record's
     * dispatch listener.
     */
    public static void registerSingleFixRecord(GeoFixRecord record) {
        DLog.v("GeoCheck", "------------BetterGeoLocationManager (SingleFixRequest) ----------------------");

        // Only fixes stamped strictly after now minus out_of_date qualify; with the default 60000
        // ms, that means fixes from the last minute.
        long minimumTime = System.currentTimeMillis() - record.request.params.out_of_date;
        // Long.MIN_VALUE means no fix was chosen. lastTime only changes together with
        // lastLocation, so lastTime greater than minimumTime guarantees lastLocation is non-null
        // in the test below.
        long lastTime = Long.MIN_VALUE;
        Location lastLocation = null;
        float lastAccuracy = Float.MAX_VALUE;
        
        List<String> providers = locationManager.getAllProviders();
        for (String thisProvider : providers) {
            Location thisLoc = null;

            try {
                thisLoc = locationManager.getLastKnownLocation(thisProvider);
            }
            catch (SecurityException e){
                DLog.v("Security exception trying to getLastKnownLocation");
            }
            if (thisLoc != null) {
                DLog.v("GeoCheck", "Got location from " + thisProvider + " provider: " + thisLoc.getLatitude() + ", " + thisLoc.getLongitude() + "(" + thisLoc.getAccuracy() + ")");
                float thisAccuracy = thisLoc.getAccuracy();
                long thisTime = thisLoc.getTime();

                DLog.v("GeoCheck", "Location time: " + thisTime + ", earliest time location is good: " + minimumTime);
                // Picks the most accurate recent fix across all providers. For example, GPS at 20
                // m and network at 800 m, both recent, gives the GPS fix.
                if (thisTime > minimumTime && thisAccuracy < lastAccuracy) {
                    DLog.v("GeoCheck", "Setting new best location value");
                    lastAccuracy = thisAccuracy;
                    lastLocation = thisLoc;
                    lastTime = thisTime;
                }
            }
            else
                DLog.v("GeoCheck", "Got null location for " + thisProvider + " provider");
        }

        DLog.v("GeoCheck", "Accuracy is : " + lastAccuracy + " vs acceptible: " + record.request.params.acceptible_accuracy);
        DLog.v("GeoCheck", "Has existing location? " + (lastLocation != null) + ", best time after min? " + (lastTime > minimumTime) + ", best acc better than acceptable? " + (lastAccuracy <= record.request.params.acceptible_accuracy));

        // The cached fix is accepted with at most acceptible_accuracy (inclusive here, unlike the
        // strict test in the continuous path), unless force_update demands a fresh request.
        if (!record.request.force_update && (lastTime > minimumTime && (lastAccuracy <= record.request.params.acceptible_accuracy))) {
            DLog.v("GeoCheck", "Existing location is sufficient " + lastLocation.getLatitude() + ", " + lastLocation.getLongitude());
            record.request.listener.onAcceptiblePositionFix(lastLocation, record.request);
        }
        else {
            DLog.v("GeoCheck", "Making new location request");
            // GPS is used for every provider choice except NETWORK.
            String locProvider = LocationManager.GPS_PROVIDER;
            if (record.request.provider == Provider.NETWORK) {
                locProvider = LocationManager.NETWORK_PROVIDER;
            }
            

            OneShotLocationListener checkGeoListener = new OneShotLocationListener(record);
            
            // Action is the prefix, provider and record id joined by '|', giving each request a
            // distinct broadcast action.
            StringBuilder mbilder = (new StringBuilder()).append(SINGLE_LOCATION_UPDATE_ACTION).append("|").append(locProvider).append("|").append(record.id);
            
            IntentFilter intentFilter = new IntentFilter(mbilder.toString());
            OneShotBroadcastRetriever singleUpdateBroadcastReceiver = new OneShotBroadcastRetriever(checkGeoListener);
            // Stored before registering, so a cancel arriving during setup finds the receiver.
            BetterGeoLocationManager.pendingReceivers.put(record.id, singleUpdateBroadcastReceiver);
            // Not exported, so the receiver only hears broadcasts from inside this app, and
            // setPackage below aims the intent at this app.
            ContextCompat.registerReceiver(context, singleUpdateBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            
            Intent requestIntent = new Intent(mbilder.toString());
            requestIntent.setPackage(context.getPackageName());
            // Request code 0 is shared, but the PendingIntents stay distinct because their actions
            // differ. FLAG_MUTABLE lets the location manager add the fix as an extra when it
            // fires.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, requestIntent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_MUTABLE);
            pendingIntents.put(record.id, pendingIntent);
            try {
                // May throw SecurityException
                locationManager.requestSingleUpdate(locProvider, pendingIntent);
            }
            catch (SecurityException e) {
                DLog.v("SecurityException calling requestSingleUpdate");
                // Undoes the bookkeeping and the receiver registration so that nothing for this
                // record stays pending.
                BetterGeoLocationManager.pendingReceivers.remove(record.id);
                pendingIntents.remove(record.id);
                context.unregisterReceiver(singleUpdateBroadcastReceiver);
            }
        }
    }

    /**
     * Returns false if the request already completed, was cancelled or never reached the broadcast
     * stage; a cached-fix answer never adds a receiver, so it reports false too.
     */
    public synchronized static boolean cancelSingleFixRequest(String recordId) {
        DLog.v("GeoCheck", "Got cancel request for recordId: " + recordId);
        OneShotBroadcastRetriever receiver = BetterGeoLocationManager.pendingReceivers.get(recordId);

        if (receiver != null)
        {
            DLog.v("GeoCheck", "Unregistering single location update receiver");
            BetterGeoLocationManager.pendingReceivers.remove(recordId);

            // If the receiver was already unregistered, this call throws IllegalArgumentException.
            try {
                BetterGeoLocationManager.context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                DLog.e("Broadcast receiver not registered", e);
            }

            PendingIntent pintent = BetterGeoLocationManager.pendingIntents.get(recordId);
            if (pintent != null) {
                DLog.v("GeoCheck", "Unregistering single location update pending intent");
                // Removing updates for this PendingIntent stops the location manager from
                // delivering the single update that was requested.
                BetterGeoLocationManager.locationManager.removeUpdates(pintent);
            }

            return true;
        } else {
            DLog.v("GeoCheck", "Ignoring cancel request since original request is no longer pending");
            return false;
        }
    }

    /**
     * getProviders(true) lists only enabled providers, so this reports whether GPS is currently
     * switched on.
     */
    public static boolean gpsEnabled() {
        LocationManager locMgr = getLocationManager();
        List<String> enabledProviders = locMgr.getProviders(true);
        return enabledProviders.contains(LocationManager.GPS_PROVIDER);
    }

    public static boolean networkEnabled() {
        LocationManager locMgr = getLocationManager();
        List<String> enabledProviders = locMgr.getProviders(true);
        return enabledProviders.contains(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * getProviders(false) lists every provider, so this reports whether the device offers GPS even
     * when it is switched off.
     */
    public static boolean hasGps() {
        LocationManager locMgr = getLocationManager();
        List<String> providers = locMgr.getProviders(false);
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * True if GPS or network location is enabled; false also when no location manager could be
     * obtained.
     */
    public static boolean lbsEnabled() {
        LocationManager locMgr = getLocationManager();

        if (locMgr == null)
            return false;

        List<String> enabledProviders = locMgr.getProviders(true);
        return enabledProviders.contains(LocationManager.GPS_PROVIDER) || enabledProviders.contains(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Expects a non-null location and compares its provider name with the GPS provider name.
     */
    public static boolean isGpsFix(Location location) {
        return location.getProvider().equals(LocationManager.GPS_PROVIDER);
    }

    /**
     * Tries GPS, then network, then passive, keeping the first non-null result. It also seeds the
     * shared best fix if none exists, and returns null when all are empty or permission is
     * refused.
     */
    public static Location getLastKnownLocation()
    {
        LocationManager locMgr = BetterGeoLocationManager.getLocationManager();
        Location loc = null;
        try {
            loc = locMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc == null) {
                loc = locMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (loc == null) {
                loc = locMgr.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
            if (BetterGeoLocationManager.currentBestLocation == null) {
                BetterGeoLocationManager.currentBestLocation = loc;
            }
        }
        catch (SecurityException e) {
            DLog.v("SecurityException calling getLastKnownLocation");
        }
        return loc;
    }

    public static float getCurrentBestLocationAccuracy() {
        if (BetterGeoLocationManager.currentBestLocation == null) {
            // Returned when no fix exists yet, so callers always get a number.
            return 10000.0f;
        }
        else {
            return BetterGeoLocationManager.currentBestLocation.getAccuracy();
        }
    }

    /**
     * Lazily fetches the service if it is missing; this needs init to have set the context.
     */
    private static LocationManager getLocationManager()
    {
        if (BetterGeoLocationManager.locationManager == null) {
            BetterGeoLocationManager.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        return BetterGeoLocationManager.locationManager;
    }

    private static boolean currentBestIsGoodEnough(GeoFixRecord record) {
        Location loc = BetterGeoLocationManager.currentBestLocation;

        DLog.v("GeoCheck", "Checking Best is Good engouh");
        if (loc == null) {
            DLog.v("GeoCheck", "Current Best is null");
            return false;
        }
        else {
            DLog.v("GeoCheck", "Current Best estimate: " + BetterGeoLocationManager.currentBestLocation.getLatitude() + "  " + BetterGeoLocationManager.currentBestLocation.getLongitude() + " " + BetterGeoLocationManager.currentBestLocation.getAccuracy() + " ");
            DLog.v("GeoCheck", "Expiration check: request: " + record.request.time_of_request + " fix time: " + loc.getTime() + " diff: " + (record.request.time_of_request - loc.getTime()));
            // Age is measured from the request time, not from now. For example, a request at T and
            // a fix at T-50000 with out_of_date 60000 is not expired.
            boolean notExpired = (record.request.time_of_request - loc.getTime()) < record.request.params.out_of_date;
            boolean accurate = loc.getAccuracy() < record.request.params.acceptible_accuracy;

            DLog.v("GeoCheck", "Not expired: " + notExpired + " accurate: " + accurate);

            return notExpired && accurate && (!record.request.prefersGpsFix || (record.request.prefersGpsFix && isGpsFix(loc)));
        }
    }

    /**
     * Decides whether a new fix replaces the current best, using out_of_date from the given Params
     * as the threshold for newer or older.
     */
    private static boolean isBetterLocation(Location location, Location currentBestLocation, Params p)
    {
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // A fix more than out_of_date newer always wins, and one more than out_of_date older
        // always loses, whatever their accuracies.
        boolean isSignificantlyNewer = timeDelta > p.out_of_date;
        boolean isSignificantlyOlder = timeDelta < -p.out_of_date;
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            // If it's been a while since the current location fix time, always use this fix
            return true;
        }
        else if (isSignificantlyOlder) {
            // If the new fix is significantly older, we notionally don't want it
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        // The difference is truncated to int, so small differences count as equal. For example,
        // 30.7 m against 30.2 m gives 0.5, truncated to 0, which is neither more nor less
        // accurate.
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            return true;
        }
        else if (isNewer && !isLessAccurate)
            return true;

        return false;
    }

    /** Checks whether two providers are the same */
    private static boolean isSameProvider(String provider1, String provider2)
    {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    protected static class OneShotBroadcastRetriever extends BroadcastReceiver
    {
        private OneShotLocationListener listener;

        public OneShotBroadcastRetriever(OneShotLocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first makes the receiver fire at most once. Removing its map entry
            // means a later cancel returns false.
            context.unregisterReceiver(this);
            BetterGeoLocationManager.pendingReceivers.remove(this.listener.record.id);
            // LocationManager delivers the fix under the "location" extra key; a broadcast without
            // a fix still completes the cleanup below.
            Location loc = (Location) intent.getExtras().get("location");
            if ((this.listener != null) && (loc != null)) {
                this.listener.onLocationChanged(loc);
            }
            PendingIntent pintent = BetterGeoLocationManager.pendingIntents.get(this.listener.record.id);
            if (pintent != null)
            {
                BetterGeoLocationManager.pendingIntents.remove(this.listener.record.id);
                // Clears the single update from the location manager and drops the stored
                // PendingIntent for this record.
                BetterGeoLocationManager.locationManager.removeUpdates(pintent);
            }
        }
    }

    /**
     * Not registered with the location manager; only OneShotBroadcastRetriever calls it, and it
     * forwards the fix to the client with no accuracy or age checks.
     */
    protected static class OneShotLocationListener implements LocationListener {
        private GeoFixRecord record;

        public OneShotLocationListener(GeoFixRecord record) {
            this.record = record;
        }

        @Override
        public void onLocationChanged(Location location) {
            this.record.request.listener.onAcceptiblePositionFix(location, this.record.request);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
}
