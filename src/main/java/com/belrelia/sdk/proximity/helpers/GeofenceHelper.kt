/*
 * Registers geofences with Google Play services in the background: it resolves the device's last
 * known location, passes it to fetchGeofences for a geofence list, then replaces whatever is
 * registered under one broadcast PendingIntent with that list. start() launches this sequence as a
 * coroutine parented by asyncJob, and stop() cancels it and unregisters the fences. A private
 * await extension turns play-services Tasks into suspending calls and returns the finished Task
 * rather than its result, so each caller checks isSuccessful itself. Fence transitions reach
 * ProximityBroadcastReceiver through geoPendingIntent.
 */
package com.belrelia.sdk.proximity.helpers

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import com.belrelia.sdk.proximity.AXSProximity
import com.belrelia.sdk.proximity.api.ProximityRepository
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield

/**
 * Helper util for handling geofencing
 * Attempts to fetch the Geofences until it succeeds
 * Adds these geofences to the location client
 */
internal class GeofenceHelper(
    private val context: Context,
    internal val proximity: ProximityRepository
) {
    companion object {
        private const val TAG = "GeofenceHelper"
    }

    /**
     * Parent of the launched coroutine; cancelling it ends the retry loops at their next delay or
     * yield.
     */
    private var asyncJob: Job? = null
    /**
     * Assigned only once startGeofencing runs, so stop() before that point removes nothing.
     */
    private var geoClient: GeofencingClient? = null
    /**
     * The same intent is used for both adding and removing, which is how removeGeofences matches
     * the fences added earlier.
     */
    private var geoPendingIntent: PendingIntent =
        PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, ProximityBroadcastReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT
        )

    fun start() {
        asyncJob = Job()
        // Exceptions not handled inside a step end the whole sequence and are only logged, with no
        // retry.
        val handler = CoroutineExceptionHandler { _, throwable ->
            AXSProximity.logE(TAG, throwable.toString())
        }
        // each step (location, geofences, start) is retried every 60 seconds until it succeeds
        (GlobalScope + asyncJob!! + handler).launch(Dispatchers.Main) {
            AXSProximity.logI(TAG, "resolving current/last location")
            var location: Location? = null
            // A successful task with no known last location also yields null here, so it is
            // retried too.
            while (location == null) {
                location = getLocation()
                if (location == null) {
                    AXSProximity.logE(TAG, "unable to get location")
                    delay(60_000)
                }
            }
            // Gives cancellation from stop() a chance to take effect between steps.
            yield()
            AXSProximity.logI(TAG, "resolving geofences")
            var geofences: List<Geofence>? = null
            while (geofences == null) {
                geofences = getGeofences(location)
                if (geofences == null) {
                    AXSProximity.logE(TAG, "unable to get geofences")
                    delay(60_000)
                }
            }
            yield()
            var started = false
            AXSProximity.logI(TAG, "starting geofencing")
            while (!started) {
                started = startGeofencing(geofences)
                if (!started) {
                    AXSProximity.logE(TAG, "unable to start geofencing")
                    delay(60_000)
                }
            }
            AXSProximity.logI(TAG, "geofencing is started")
        }
    }

    fun stop() {
        // Clearing the field lets a later start() create a fresh Job.
        asyncJob?.cancel()
        asyncJob = null

        geoClient?.removeGeofences(geoPendingIntent)

        AXSProximity.logI(TAG, "geofencing is stopped")
    }

    /**
     * Resumes with the Task whether it succeeded, failed or was cancelled, and cancelling the
     * caller stops the wait.
     */
    private suspend fun <T> Task<T>.await(): Task<T> = coroutineScope {
        suspendCancellableCoroutine<Task<T>> { cont ->
            addOnCompleteListener {
                cont.resume(it)
            }
        }
    }

    private suspend fun getLocation(): Location? = coroutineScope {
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
        val location = fusedLocationProviderClient.lastLocation.await()
        // Null on a failed task as well as when no last location is known.
        if (location.isSuccessful) location.result else null
    }

    /**
     * A null result makes start() retry the fetch after 60 seconds with the same location.
     */
    private suspend fun getGeofences(location: Location): List<Geofence>? = coroutineScope {
        fetchGeofences(proximity, location)
    }

    @SuppressLint("MissingPermission")
    private suspend fun startGeofencing(mGeofenceList: List<Geofence>): Boolean = coroutineScope {

        // Created on each attempt and kept for stop().
        geoClient = LocationServices.getGeofencingClient(context)

        // remove all then reinstate
        val removeGeofenceTask = geoClient!!.removeGeofences(geoPendingIntent).await()
        if (removeGeofenceTask.isSuccessful) {

            when {
                // An empty list counts as success, because the removal has already left no fences
                // registered.
                mGeofenceList.isEmpty() -> {
                    AXSProximity.logI(TAG, "no geofences")
                    return@coroutineScope true
                }
                else -> {
                    // INITIAL_TRIGGER_ENTER makes a fence that already contains the device fire an
                    // enter event on registration.
                    val geoFenceRequest = GeofencingRequest.Builder()
                        .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                        .addGeofences(mGeofenceList)
                        .build()

                    // add all
                    val addGeofenceTask = geoClient!!.addGeofences(geoFenceRequest, geoPendingIntent).await()
                    if (!addGeofenceTask.isSuccessful) {
                        AXSProximity.logI(TAG, "start failed: ${addGeofenceTask.exception}")
                    }
                    // False here makes start() retry the whole remove-and-add step.
                    return@coroutineScope addGeofenceTask.isSuccessful
                }
            }

        } else {
            AXSProximity.logE(TAG, "unable to remove existing geofences")
        }

        // Reached for a failed removal, and start() retries it after 60
        // seconds.
        false
    }

}
