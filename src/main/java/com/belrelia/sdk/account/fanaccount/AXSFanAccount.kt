package com.belrelia.sdk.account.fanaccount

import com.belrelia.sdk.account.navigation.FanAccountNavigation
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.legacy.AXSAuthLegacy
import com.belrelia.sdk.ui.AxsSdkUIPlugin
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.ksp.generated.module

class AXSFanAccount : AxsSdkUIPlugin(FanAccount().module){

    override val graph: AxsNavigationGraph = FanAccountNavigation()

    /**
     * Both the current and legacy auth plugins are declared as dependencies of this plugin.
     */
    override fun getDependencies(): List<AxsSdkUIPlugin> =
        listOf(AXSAuth(),AXSAuthLegacy())
}
