/*
 * Wraps the Gimbal place SDK: init registers the API key and unlocks the other calls, start
 * attaches a visit listener and begins place monitoring, and stop ends monitoring and detaches
 * that listener. Visit starts and ends become Enter and Exit actions passed to AXSProximity.track.
 * Calls made before init have no effect on Gimbal.
 */
package com.belrelia.sdk.proximity.helpers

import android.app.Application
import com.belrelia.sdk.core.base.models.proximity.AXSRegionAction
import com.belrelia.sdk.proximity.AXSProximity
import com.gimbal.android.Gimbal
import com.gimbal.android.PlaceEventListener
import com.gimbal.android.PlaceManager
import com.gimbal.android.Visit

class GimbalHelper {
    var isInitialized = false
        private set

    private var placeListener: PlaceEventListener? = null

    fun init(application: Application, apiKey: String){
        Gimbal.setApiKey(application, apiKey)
        isInitialized = true
    }

    fun start() {
        // Without init, start only writes a log line.
        if (!isInitialized) {
            AXSProximity.logI(TAG, "gimbal is not initialized, ignoring start command")
            return
        }

        PlaceManager.getInstance().apply {
            // A new listener is built and stored on each start, so that stop can remove this same
            // instance.
            placeListener = object : PlaceEventListener() {
                override fun onVisitStart(visit: Visit) {
                    AXSProximity.track(AXSRegionAction.Enter, visit)
                }

                override fun onVisitEnd(visit: Visit) {
                    AXSProximity.track(AXSRegionAction.Exit, visit)
                }
            }.also { addListener(it) }
            startMonitoring()

            AXSProximity.logI(TAG, "gimbal is started")
        }
    }

    fun stop() {
        // Unlike start, stop returns without logging when not initialized.
        if (!isInitialized) { return }

        PlaceManager.getInstance().apply {
            stopMonitoring()
            placeListener?.let { removeListener(it) }

            AXSProximity.logI(TAG, "gimbal is stopped")
        }
    }

    companion object {
        private const val TAG: String = "GimbalHelper"
    }
}
