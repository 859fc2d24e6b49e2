/*
 * Turns a transfer-balance route into Koin parameters, region first and member id second, the
 * reverse of the add-payout order.
 */
package com.belrelia.sdk.payments.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.payments.AXSPaymentsUI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal val TransferBalanceParams: @Composable (AXSPaymentsUI.TransferBalance) -> ParametersHolder =
    { parametersOf(it.region, it.memberId) }
