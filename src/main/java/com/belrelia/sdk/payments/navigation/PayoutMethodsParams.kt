/*
 * Passes the payout-methods route's fromResale flag as the only Koin parameter for that screen.
 */
package com.belrelia.sdk.payments.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.payments.AXSPaymentsUI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal val PayoutMethodsParams: @Composable (AXSPaymentsUI.PayoutMethods) -> ParametersHolder =
    { parametersOf(it.fromResale) }
