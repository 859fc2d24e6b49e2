package com.belrelia.sdk.proximity

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.firebase.iid.FirebaseInstanceId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

@SuppressLint("StaticFieldLeak")
object AXSProximity {

    private val context by lazy {
        AXSCore.context
    }

    val gimbalHelper = GimbalHelper()
    val geofenceHelper = AXSProximityGeofenceHelper()

    private var monitoringStarting = false
    private var monitoringStarted = false
    private var isPushTokenUpdate = false

    internal suspend fun startProximity() {
        logI("updating push token")

        // The instance ID task is requested once, and every retry awaits the same task, so only
        // the linking step is retried.
        val instanceIdTask = FirebaseInstanceId.getInstance().instanceId

        // Retry linking the push token once a minute until it succeeds
        while (!isPushTokenUpdate) {
            val pushToken = await(instanceIdTask)?.token
            // A null token skips the network call and counts as a failure, so it also waits a
            // minute.
            val linkPushTokenResponse = if (pushToken == null) null else withContext(Dispatchers.IO) { linkPushToken(pushToken = pushToken) }

            if (linkPushTokenResponse?.data != null) {
                logI("push token linked")
                isPushTokenUpdate = true
            } else {
                logE("fail to link push token: ${linkPushTokenResponse?.error?.message}")
                delay(60000)
            }
        }

        logI("validate permissions")

        // Blocks until fine location is granted, rechecking every minute; neither helper starts
        // before then.
        while (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
                logE("android.Manifest.permission.ACCESS_FINE_LOCATION needs to be granted in order to use the proximity SDK")
                delay(60000)
        }

        yield()
        logI("proximity SDK started")

        gimbalHelper.start()
        geofenceHelper.start()
        // The flags change only after both helpers have started.
        monitoringStarting = false
        monitoringStarted = true

    }
}
