package com.belrelia.sdk.ui

import androidx.navigation.NavGraphBuilder
import com.belrelia.sdk.AxsSdkPlugin
import com.belrelia.sdk.ui.navigation.AppInfo
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.core.module.Module

/**
 * An AXS SDK plugin that provides a navigation graph for its UI.
 */
abstract class AxsSdkUIPlugin: AxsSdkPlugin {
    constructor(modules: List<Module>): super(modules)
    constructor(vararg modules: Module): this(modules.toList())
    constructor(module: Module): this(listOf(module))

    protected abstract val graph: AxsNavigationGraph

    /**
     * Registers this plugin's graph first, then its UI-plugin dependencies, then plugins passed to
     * use(), in that order.
     */
    protected fun start(builder: NavGraphBuilder, appInfo: AppInfo) {
        // Add the graph for this plugin
        graph.start(builder, appInfo)
        // Collect all dependencies that are AxsSdkUIPlugins, plus any additional plugins
        val deps = dependencies.filterIsInstance<AxsSdkUIPlugin>() + additionalPlugins
        // Add the graphs for each of them
        deps.forEach {
            // Recurses with no visited check, so a plugin reachable through two paths registers
            // its graph twice.
            it.start(builder, appInfo)
        }
    }

    private val additionalPlugins = mutableListOf<AxsSdkUIPlugin>()

    /**
     * Specify any other plugins you want to use with this plugin
     *
     * @param plugin The plugin to use
     */
    fun use(plugin: AxsSdkUIPlugin) {
        additionalPlugins.add(plugin)
    }

    /**
     * Get the navigation graph you can use to integrate the feature into your app
     *
     * @param appInfo The app info to use
     * @return The navigation graph
     */
    fun ui(appInfo: AppInfo): AxsNavigationGraph = object: AxsNavigationGraph() {
        // start runs only when this graph is registered, so plugins passed to use() before then
        // are still included.
        override fun register(builder: NavGraphBuilder) {
            this@AxsSdkUIPlugin.start(builder, appInfo)
        }
    }
}
