package com.belrelia.sdk.location

import com.belrelia.sdk.AxsSdkPlugin
import com.belrelia.sdk.location.managers.LocationManager
import org.koin.ksp.generated.module

/**
 * The location plugin: the current location, location searches and the picker's search history.
 */
class AXSLocation : AxsSdkPlugin(Location().module) {
    /** The location manager of the running SDK. */
    val manager: LocationManager
        get() = koinProvider().get()
}
