package com.belrelia.sdk.account.fanaccount

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.AxsSdkPlugin
import com.belrelia.sdk.account.navigation.FanAccountNavigation
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.ui.AxsSdkUIPlugin
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.ksp.generated.module

class AXSFanAccount : AxsSdkUIPlugin(FanAccount().module){

    override val graph: AxsNavigationGraph = FanAccountNavigation()

    /**
     * The current auth plugin is the dependency of this plugin (the legacy auth plugin is of
     * another version and stays out of the build).
     */
    override val dependencies: List<AxsSdkPlugin> =
        listOf(AXSAuth())
}

/** The fan account plugin the SDK was started with. */
fun AXSSdk.getFanAccount(): AXSFanAccount = get(AXSFanAccount::class)
