package com.belrelia.sdk.regions

import com.belrelia.sdk.AxsSdkPlugin
import com.belrelia.sdk.regions.managers.RegionsManager
import org.koin.ksp.generated.module

/**
 * The regions plugin: the supported locales and the legal data of each region, from the web
 * host's locales document.
 */
class AXSRegions : AxsSdkPlugin(Regions().module) {
    override val priority: Priority = Priority.Top

    /** The region and locale manager of the running SDK. */
    val manager: RegionsManager
        get() = koinProvider().get()
}
