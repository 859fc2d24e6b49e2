/*
 * Registers the events feature as a UI plugin: the base class gets the generated Koin module of
 * Events, the overrides expose this plugin's navigation graph and the UI, auth and covid plugins
 * it depends on, and search is resolved through koinProvider each time it is read.
 */
package com.belrelia.sdk.events

import com.belrelia.sdk.AxsSdkPlugin
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.covid.AXSCovid
import com.belrelia.sdk.events.managers.SearchManager
import com.belrelia.sdk.events.navigation.EventsNavigation
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.AxsSdkUIPlugin
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.ksp.generated.module

class AXSEvents : AxsSdkUIPlugin(Events().module) {

    private val navigationGraph: AxsNavigationGraph = EventsNavigation()
    /**
     * Built once per AXSEvents instance, so the dependencies getter returns this same list on
     * every call.
     */
    private val pluginDependencies: List<AxsSdkPlugin> = listOf(
        AXSSdkUI(),
        AXSAuth(),
        AXSCovid(),
    )
    override val graph: AxsNavigationGraph get() = navigationGraph
    override val dependencies: List<AxsSdkPlugin> get() = pluginDependencies

    // Dependencies
    val search: SearchManager get() = koinProvider().get()
}
