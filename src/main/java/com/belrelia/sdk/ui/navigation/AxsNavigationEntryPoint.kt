/*
 * Entry points are navigation graphs with an initial destination, and they can be chained with +,
 * which merges the registration and startup of both operands.
 */
package com.belrelia.sdk.ui.navigation

import androidx.navigation.NavGraphBuilder

abstract class AxsNavigationEntryPoint : AxsNavigationGraph() {

    abstract val initialDestination: Any

    /**
     * The result keeps the left operand's initial destination. Registration and startup run left
     * then right, so a + b + c runs in that order.
     */
    operator fun plus(other: AxsNavigationEntryPoint): AxsNavigationEntryPoint =
        object : AxsNavigationEntryPoint() {
            override val initialDestination: Any = this@AxsNavigationEntryPoint.initialDestination

            override fun register(builder: NavGraphBuilder) {
                this@AxsNavigationEntryPoint.register(builder)
                other.register(builder)
            }

            override fun start(
                builder: NavGraphBuilder,
                appInfo: AppInfo
            ) {
                super.start(builder, appInfo)
                this@AxsNavigationEntryPoint.start(builder, appInfo)
                other.start(builder, appInfo)
            }
        }
}
