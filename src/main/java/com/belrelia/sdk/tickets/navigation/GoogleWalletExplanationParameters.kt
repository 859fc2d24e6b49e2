/*
 * Builds Koin parameters for the wallet explanation destination from its order id, which is the
 * only value placed in the holder.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.tickets.AXSTicketsUI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

private val GoogleWalletExplanationParameters: @Composable (AXSTicketsUI.GoogleWalletExplanation) -> ParametersHolder = GoogleWalletExplanationParameters@{
    parametersOf(it.orderId)
}
