/*
 * Dashboard plugin whose Koin modules are the config single from buildModule plus the generated
 * FanAccountDashboard module. It lists the UI, auth, tickets and account plugins as dependencies.
 */
package com.belrelia.sdk.fa.dashboard

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.account.AXSAccount
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.tickets.AXSTickets
import com.belrelia.sdk.tickets.tickets
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.AxsSdkUIPlugin
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.ksp.generated.getModule

class AXSFanAccountDashboard internal constructor(val config: AXSDashboardConfig) : AxsSdkUIPlugin(buildModule(config), FanAccountDashboard().getModule()) {
    override val graph: AxsNavigationGraph = FADashboardNavigation()
    override val dependencies = listOf(
        AXSSdkUI(),
        AXSAuth(),
        AXSTickets(),
        AXSAccount()
    )

    override suspend fun init() {
        // Registers this plugin with the tickets plugin before the base init runs.
        AXSSdk.tickets.use(this)
        super.init()
    }
}
