/*
 * Packages the legacy auth UI plugin: its Koin module and navigation graph go to the base plugin,
 * and it declares AXSAuth and AXSBiometrics as plugins it depends on.
 */
package com.belrelia.sdk.auth.legacy

import com.belrelia.sdk.AxsSdkPlugin
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.legacy.navigation.AuthNavigation
import com.belrelia.sdk.auth.legacy.state.AuthStateManager
import com.belrelia.sdk.biometrics.AXSBiometrics
import com.belrelia.sdk.ui.AxsSdkUIPlugin
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.ksp.generated.module

class AXSAuthLegacy : AxsSdkUIPlugin(AuthLegacy().module) {
    override val graph: AxsNavigationGraph = AuthNavigation()

    /**
     * The getter builds a new list with new plugin instances on every read.
     */
    override val dependencies: List<AxsSdkPlugin>
        get() = listOf(
            AXSAuth(),
            AXSBiometrics(),
        )

    fun isAuthorized(): Boolean = auth.isAuthorized()

    // Resolved from the plugin's Koin container on every access
    val auth: AuthStateManager
        get() = koinProvider().get()
}
