package com.belrelia.sdk.proximity

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.ApiDelegate
import com.belrelia.sdk.proximity.api.ProximityApiDelegate
import com.belrelia.sdk.proximity.api.ProximityRepository
import com.belrelia.sdk.proximity.helpers.CacheManager
import com.belrelia.sdk.proximity.helpers.GeofenceHelper

/**
 * The geofence monitoring of the running SDK: a [GeofenceHelper] over the regions of this client,
 * fetched with the SDK's own settings. It is built on the first start.
 */
class AXSProximityGeofenceHelper {
    private var helper: GeofenceHelper? = null

    private fun helper(): GeofenceHelper = helper ?: run {
        val parent = AXSSdk.getKoin().get<ApiDelegate>()
        val delegate = object : ProximityApiDelegate(parent) {
            // The regions service takes the SDK token as its proximity token.
            override fun getProximityToken(): String = parent.sdkToken.orEmpty()
        }
        GeofenceHelper(AXSCore.context, ProximityRepository(delegate, CacheManager(AXSCore.context)))
            .also { helper = it }
    }

    fun start() = helper().start()

    fun stop() {
        helper?.stop()
    }
}
