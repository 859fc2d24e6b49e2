/*
 * Defines a Koin module for the fan account dashboard. Both definitions are factories, so every
 * resolution builds a new object. FAYourEventsMenuProvider is exposed as YourEventsMenuProvider,
 * so code that depends on that interface receives this implementation.
 */
package org.koin.ksp.generated

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.fa.dashboard.AXSDashboardConfig
import com.belrelia.sdk.fa.dashboard.FanAccountDashboard
import com.belrelia.sdk.fa.dashboard.ui.FADashboardViewModel
import com.belrelia.sdk.fa.dashboard.ui.FAYourEventsMenuProvider
import com.belrelia.sdk.regions.managers.RegionsManager
import com.belrelia.sdk.tickets.ui.YourEventsMenuProvider
import com.belrelia.sdk.ui.WebLoginManager
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The receiver is not used; each call returns a newly built Module.
 */
public fun FanAccountDashboard.getModule(): Module = getCom_axs_sdk_fa_dashboard_FanAccountDashboard()

// A new module is built on every access.
private val com_belrelia_sdk_fa_dashboard_FanAccountDashboardModule: Module get() = module(createdAtStart=false) {
	factory(qualifier=null, definition = {FAYourEventsMenuProvider()}).bind(YourEventsMenuProvider::class)
	// None of this view model's five dependencies is defined here, so other loaded modules must
	// provide them, or creating it fails.
	factory(qualifier=null, definition = {FADashboardViewModel(get<RegionsManager>(), get<ProfileManager>(), get<WebLoginManager>(), get<AXSDashboardConfig>(), get<AXSSdk.Config>())})
	
}

fun getCom_axs_sdk_fa_dashboard_FanAccountDashboard(): Module = com_belrelia_sdk_fa_dashboard_FanAccountDashboardModule
