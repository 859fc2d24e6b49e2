package com.belrelia.sdk.account.fanaccount

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.managers.UrlManager
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

/**
 * The addresses of the fan-account web pages: an endpoint on the fan-account host, shown in the
 * skin of the SDK config.
 */
@Factory
class AxsFanAccountUrlProvider(
    @Named("FanAccount") private val hostResolver: HostResolver,
    private val config: AXSSdk.Config,
    private val urlManager: UrlManager,
) {
    fun customUrl(endpoint: String): String =
        urlManager.addQueryParameters(hostResolver.buildUrl(endpoint).url, "skin" to config.fanAccountSkin)

    fun wristbandRegistrationUrl(): String = customUrl(WRISTBAND_REGISTRATION_PATH)

    private companion object {
        const val WRISTBAND_REGISTRATION_PATH = "wristband/registration"
    }
}
