package com.belrelia.sdk.auth.managers

import com.belrelia.sdk.auth.AXSAuthConfig
import com.belrelia.sdk.managers.AppInfoManager
import com.belrelia.sdk.regions.managers.RegionsManager

/**
 * The web log-in is on when the host forces it ([AXSAuthConfig.forceWebLogin]) or the current
 * region's legal data turns it on, for the AXS app or for hosting apps (the rule of the WebLogin
 * feature flag). The legal data is read from the regions cache, so the choice holds across
 * restarts; off until the locales are first loaded.
 */
class WebLoginFeatureManagerImpl(
    private val config: AXSAuthConfig,
    private val regionsManager: RegionsManager,
    private val appInfoManager: AppInfoManager,
) : WebLoginFeatureManager() {

    override fun isWebLoginEnabled(): Boolean {
        if (config.forceWebLogin) return true
        val legal = regionsManager.getCurrentLocaleData() ?: return false
        return if (appInfoManager.isAxsApp()) legal.appWebLoginEnabled else legal.sdkWebLoginEnabled
    }
}
