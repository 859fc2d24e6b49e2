/*
 * Turns Google Play services geofencing intents into region actions: it drops missing or failed
 * events, maps the transition type to an action and forwards the event to AXSProximity.track.
 */
package com.belrelia.sdk.proximity.helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.belrelia.sdk.core.base.models.proximity.AXSRegionAction
import com.belrelia.sdk.proximity.AXSProximity
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

class ProximityBroadcastReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent, or an intent that yields no event, ends processing here.
        val event = GeofencingEvent.fromIntent(intent ?: return) ?: return
        if (event.hasError()) {
            AXSProximity.logE(TAG,"Geofence error with code : ${event.errorCode}")
            return
        }

        // Any transition other than enter, exit or dwell maps to null and is dropped without
        // logging.
        val action = when(event.geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> AXSRegionAction.Enter
            Geofence.GEOFENCE_TRANSITION_EXIT -> AXSRegionAction.Exit
            Geofence.GEOFENCE_TRANSITION_DWELL -> AXSRegionAction.Dwell
            else -> null
        } ?: return

        AXSProximity.logI(TAG,"geofence action: [$action]")

        AXSProximity.track(action, event)
    }

    companion object {
        private const val TAG = "ProximityBroadcastReceiver"
    }
}
