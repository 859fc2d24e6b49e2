/*
 * Builds Koin parameters for an OrderDetails route that hold only its orderId, ignoring the
 * composer and changed arguments. A route with orderId 42 yields parametersOf(42).
 */
package com.belrelia.sdk.account.navigation

import androidx.compose.runtime.Composer
import com.belrelia.sdk.account.AXSAccountUI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal object OrderDetailsParameters : Function3<
    AXSAccountUI.OrderDetails,
    Composer,
    Int,
    ParametersHolder,
    > {
    override fun invoke(
        route: AXSAccountUI.OrderDetails,
        composer: Composer,
        changed: Int,
        ): ParametersHolder =
        parametersOf(route.orderId)
}
