/*
 * Builds the Koin parameters for the add-payment-method route: a single null value, ignoring the
 * route's fields.
 */
package com.belrelia.sdk.payments.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.payments.AXSPaymentsUI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal val AddPaymentMethodParams: @Composable (AXSPaymentsUI.AddPaymentMethod) -> ParametersHolder =
    { parametersOf(null) }
