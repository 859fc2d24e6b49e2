/*
 * Builds Koin parameters for a donate-order destination, passing only its id as the single value.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.tickets.AXSTicketsUI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

private val DonateOrderParameters: @Composable (AXSTicketsUI.DonateOrder) -> ParametersHolder = DonateOrderParameters@{
    parametersOf(it.id)
}
