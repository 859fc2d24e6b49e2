/*
 * Turns an add-payout-method route into Koin parameters, member id first and region second, which
 * consumers read by position.
 */
package com.belrelia.sdk.payments.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.payments.AXSPaymentsUI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal val AddPayoutMethodParams: @Composable (AXSPaymentsUI.AddPayoutMethod) -> ParametersHolder =
    { parametersOf(it.memberId, it.region) }
