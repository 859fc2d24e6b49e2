/*
 * Builds a NavHost on the parent controller from LocalNavController, so a provider must be
 * present. It passes the builder and appInfo to graph.start.
 */
@file:JvmName("AxsNavigationKt")

package com.belrelia.sdk.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost

@Composable
fun AxsNavigation(
    graph: AxsNavigationGraph,
    startDestination: Any,
    appInfo: AppInfo
) {
    NavHost(
        LocalNavController.current.parentController,
        startDestination
    ) {
        graph.start(this, appInfo)
    }
}
