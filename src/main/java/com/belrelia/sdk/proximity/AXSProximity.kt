/*
 * Links the device's Firebase push token to the user's identity, then starts beacon and geofence
 * monitoring, and reports region entries and exits to the identity service. startProximity runs in
 * a fixed order: it retries the token link every minute until it succeeds, waits every minute
 * until fine location permission is granted, and only then starts the Gimbal helper and then the
 * geofence helper. Gimbal visits and geofencing events are each turned into an AXSRegion and
 * posted with a time in seconds, and the outcome is logged through AXSProximityTrackCallback. Each
 * log line goes to Logcat and is also appended, with a timestamp, to the CacheManager log that
 * getLog reads.
 */
package com.belrelia.sdk.proximity

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.identity.managers.IdentityManager
import com.belrelia.sdk.identity.models.AXSRegion
import com.belrelia.sdk.identity.models.AXSRegionAction
import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSResponse
import com.belrelia.sdk.proximity.helpers.CacheManager
import com.belrelia.sdk.proximity.helpers.GimbalHelper
import com.gimbal.android.Visit
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

@SuppressLint("StaticFieldLeak")
object AXSProximity {

    /**
     * Read from AXSCore only on first access, so AXSCore.context must be set before any log call
     * or startProximity, because cacheManager is built from this value.
     */
    private val context by lazy {
        AXSCore.context
    }

    val gimbalHelper = GimbalHelper()
    val geofenceHelper = AXSProximityGeofenceHelper()

    /**
     * Not read anywhere here; startProximity sets this to false and monitoringStarted to true once
     * both helpers are running.
     */
    private var monitoringStarting = false
    private var monitoringStarted = false
    /**
     * Once this is true, a later startProximity call skips the token-linking loop.
     */
    private var isPushTokenUpdate = false

    internal suspend fun startProximity() {
        logI("updating push token")

        // The same task is awaited on every retry below.
        val instanceIdTask = FirebaseInstanceId.getInstance().instanceId

        // Retry linking the push token once a minute until it succeeds
        while (!isPushTokenUpdate) {
            val pushToken = await(instanceIdTask)?.token
            // A missing token skips the network call and counts as a failed attempt; the link call
            // itself runs on the IO dispatcher.
            val linkPushTokenResponse = if (pushToken == null) null else withContext(Dispatchers.IO) { linkPushToken(pushToken = pushToken) }

            if (linkPushTokenResponse?.data != null) {
                logI("push token linked")
                isPushTokenUpdate = true
            } else {
                logE("fail to link push token: ${linkPushTokenResponse?.error?.message}")
                // One minute between attempts; cancelling the calling coroutine ends the wait
                // here.
                delay(60000)
            }
        }

        logI("validate permissions")

        // startProximity does not return until the permission is granted, checking again each
        // minute.
        while (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
                logE("android.Manifest.permission.ACCESS_FINE_LOCATION needs to be granted in order to use the proximity SDK")
                delay(60000)
        }

        // Gives cancellation a chance before the helpers are started.
        yield()
        logI("proximity SDK started")

        gimbalHelper.start()
        geofenceHelper.start()
        monitoringStarting = false
        monitoringStarted = true

    }

    private const val TAG = "AXSProximity"

    private val cacheManager by lazy { CacheManager(context) }

    private val identityManager: IdentityManager
        get() = AXSSdk.getKoin().get()

    /** The log lines kept for [com.belrelia.sdk.proximity.ui.AXSProximityLogActivity], oldest first. */
    fun getLog(): List<String> = cacheManager.getLog().orEmpty()

    fun clearLog() = cacheManager.clearLog()

    fun logI(message: String) = log(Log.INFO, TAG, message)

    fun logI(tag: String, message: String) = log(Log.INFO, tag, message)

    fun logE(message: String) = log(Log.ERROR, TAG, message)

    fun logE(tag: String, message: String) = log(Log.ERROR, tag, message)

    private fun log(priority: Int, tag: String, message: String) {
        Log.println(priority, tag, message)
        // A new formatter is built on each call, and Locale.US keeps the digits ASCII, giving
        // lines such as "yyyy-MM-dd HH:mm:ss [tag] message".
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        cacheManager.appendLog("$time [$tag] $message")
    }

    /** A Gimbal place visit, reported as a beacon region. */
    internal fun track(action: AXSRegionAction, visit: Visit) {
        // The place identifier becomes the region id, and the fourth argument is passed as null.
        track(action, AXSRegion(visit.place.identifier, AXSRegion.Type.Beacon, visit.place.name, null))
    }

    /** Each triggered geofence whose region is known, reported as that region. */
    internal fun track(action: AXSRegionAction, event: GeofencingEvent) {
        // Triggered geofences are matched to cached regions by requestId, and unknown ids are
        // dropped: with two triggered and one cached, only one track is posted.
        val regions = cacheManager.regions.orEmpty()
        event.triggeringGeofences?.forEach { geofence ->
            regions.firstOrNull { it.id == geofence.requestId }?.let { track(action, it) }
        }
    }

    private fun track(action: AXSRegionAction, region: AXSRegion) {
        val callback = AXSProximityTrackCallback(action, region)
        // The time is sent in whole seconds, so 5_500 ms becomes 5. A success is reported with
        // code 200, and a failure with code -1; the error is passed as null when it is not an
        // AXSApiError.
        identityManager.postIdentityLocation(action, region, null, System.currentTimeMillis() / 1000)
            .execute { result ->
                result.fold(
                    onSuccess = { callback.onSuccess(it, 200) },
                    onFailure = { callback.onError(it as? AXSApiError, -1) },
                )
            }
    }

    /** Links the device's push token to the user's identity. */
    private suspend fun linkPushToken(pushToken: String): AXSResponse<Unit, AXSApiError> =
        identityManager.linkExternalIdentity(mapOf("pushToken" to pushToken)).execute().fold(
            onSuccess = { AXSResponse(it, null, 200) },
            onFailure = { AXSResponse(null, it as? AXSApiError ?: AXSApiError(), -1) },
        )

    /** The task's result once it completes; null when it fails. */
    private suspend fun <T> await(task: Task<T>): T? = suspendCancellableCoroutine { continuation ->
        task.addOnCompleteListener { continuation.resume(if (it.isSuccessful) it.result else null) }
    }
}
