/*
 * Builds order details parameters in a fixed positional order: the id, a constant false, then the
 * sell and transfer flags.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.tickets.AXSTicketsUI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

private val OrderDetailsParameters: @Composable (AXSTicketsUI.OrderDetails) -> ParametersHolder = OrderDetailsParameters@{
    parametersOf(it.id, false, it.initiateSell, it.initiateTransfer)
}
