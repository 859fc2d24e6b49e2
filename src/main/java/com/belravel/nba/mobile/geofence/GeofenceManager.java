package com.belravel.nba.mobile.geofence;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.c2dm.PushMessagingService;
import com.belravel.nba.mobile.util.config.Config;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The venue fences of the config server (Config/Geofences): init loads them, sets the venue that
 * GeoFencedVenueActivity checks (the fence of type VENUE), and registers every fence with the
 * device's geofencing once the location permission is granted. Entering a fence posts its
 * message; opening it goes through StatusNotificationDialogActivity like a push.
 */
public class GeofenceManager {

    private static final String TAG = "GeofenceManager";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** The fences last loaded, by id: the Geofence and its config node (title, message, action). */
    private static final Map<String, Node> fenceNodes = new HashMap<>();
    private static final List<Geofence> geofences = new ArrayList<>();

    /**
     * Loads the fences (when shouldLoad) and registers them. Safe to call again, e.g. after the
     * user grants the location permission: the fences are replaced.
     */
    public static void init(Context context, boolean shouldLoad) {
        if (!shouldLoad) return;
        final Context appContext = context.getApplicationContext();
        final String url = Config.BASE_CONFIG_URL + "/Config/Geofences";
        executor.execute(() -> {
            Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET,
                    null, null, null, false, true, true);
            if (!connection.dataValid || connection.code != 200) {
                DLog.v(TAG, "No geofences: " + connection.code);
                return;
            }
            Node config = NodeFactory.nodeFromBytes(connection.data);
            if (config == null) return;
            loadFences(config);
            register(appContext);
        });
    }

    private static synchronized void loadFences(Node config) {
        fenceNodes.clear();
        geofences.clear();
        for (Node fence : config.getChildrenWithName("Geofence")) {
            String id = fence.getAttributeWithName("Id");
            double lat = fence.getFloatAttributeWithName("Latitude", 0);
            double lng = fence.getFloatAttributeWithName("Longitude", 0);
            float radius = fence.getFloatAttributeWithName("Radius", 100);
            if (id == null || radius <= 0) continue;
            if ("VENUE".equalsIgnoreCase(fence.getAttributeWithName("Type"))) {
                GeoFencedVenueActivity.setVenue(lat, lng, radius);
            }
            fenceNodes.put(id, fence);
            geofences.add(new Geofence.Builder()
                    .setRequestId(id)
                    .setCircularRegion(lat, lng, radius)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                    .build());
        }
    }

    /** The fences loaded from the config, as registered with the device. */
    public static synchronized List<Geofence> getGeofences() {
        return new ArrayList<>(geofences);
    }

    @SuppressLint("MissingPermission")
    private static void register(Context context) {
        List<Geofence> fences = getGeofences();
        if (fences.isEmpty()) return;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            DLog.v(TAG, "Location permission not granted; fences not registered");
            return;
        }
        GeofencingRequest request = new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .addGeofences(fences)
                .build();
        Intent intent = new Intent(context, TransitionReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        try {
            LocationServices.getGeofencingClient(context).addGeofences(request, pendingIntent)
                    .addOnFailureListener(e -> DLog.v(TAG, "Geofences not registered: " + e.getMessage()));
        } catch (RuntimeException e) {
            // no location services on this device
            DLog.v(TAG, "Geofencing unavailable: " + e.getMessage());
        }
    }

    /** Posts the message of an entered fence; opening it resolves the fence's action. */
    static void onFenceEntered(Context context, String id) {
        Node fence;
        synchronized (GeofenceManager.class) {
            fence = fenceNodes.get(id);
        }
        if (fence == null) return;
        PushMessagingService.showNotification(context, fence.getAttributeWithName("Title"),
                fence.getAttributeWithName("Message"), fence.getAttributeWithName("Action"), id, null, true);
    }

    /** Receives the device's geofence transitions. */
    public static class TransitionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            GeofencingEvent event = GeofencingEvent.fromIntent(intent);
            if (event == null || event.hasError() || event.getTriggeringGeofences() == null) return;
            if (event.getGeofenceTransition() != Geofence.GEOFENCE_TRANSITION_ENTER) return;
            // In a process started for this event the application's init is still loading the
            // fences on the executor: the fences are looked up after it.
            final PendingResult result = goAsync();
            executor.execute(() -> {
                for (Geofence fence : event.getTriggeringGeofences()) {
                    onFenceEntered(context, fence.getRequestId());
                }
                result.finish();
            });
        }
    }
}
