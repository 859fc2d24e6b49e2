package com.belrelia.sdk.ui.providers

import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.shared.models.AXSLocation

/** The device location, as far as the host lets the SDK see it. */
interface LocationProvider {
    val locationPermissionGranted: Boolean

    fun getCurrentLocation(): AXSPendingResult<AXSLocation>
}

/** Used when no location plugin is installed: no permission, no location. */
class LocationStubProvider : LocationProvider {
    override val locationPermissionGranted: Boolean = false

    override fun getCurrentLocation(): AXSPendingResult<AXSLocation> =
        AXSPendingResult.failure(IllegalStateException("Location is not available"))
}
