/*
 * Builds Koin parameters for an upgrade-order destination from its url, the single value placed in
 * the holder.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.tickets.AXSTicketsUI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

private val UpgradeOrderParameters: @Composable (AXSTicketsUI.UpgradeOrder) -> ParametersHolder = UpgradeOrderParameters@{
    parametersOf(it.url)
}
