/*
 * Adapts a navigation graph into a NavGraphBuilder callback: invoking it starts graph inside the
 * supplied builder, using the app info held by outer.
 */
package com.belrelia.sdk.account.navigation

import androidx.navigation.NavGraphBuilder
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph

public class AccountSubgraph(
    graph: AxsNavigationGraph,
    outer: AxsNavigationGraph
) : (NavGraphBuilder) -> Unit {

    private val graph: AxsNavigationGraph = graph
    private val outer: AxsNavigationGraph = outer


    // Launch graph
    override fun invoke(navigation: NavGraphBuilder) {
        graph.start(navigation, outer.appInfo)
    }
}
