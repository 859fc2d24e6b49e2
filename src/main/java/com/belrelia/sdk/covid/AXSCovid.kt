package com.belrelia.sdk.covid

import com.belrelia.sdk.AxsSdkPlugin
import com.belrelia.sdk.covid.managers.CovidManager
import org.koin.ksp.generated.getModule

/**
 * The health agreements plugin: whether a Flash member still has to accept the venue's health
 * agreement, and saving the acceptance.
 */
class AXSCovid : AxsSdkPlugin(Covid().getModule()) {
    /** The covid manager of the running SDK. */
    val manager: CovidManager
        get() = koinProvider().get()
}
