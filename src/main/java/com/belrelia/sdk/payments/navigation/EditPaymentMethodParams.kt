/*
 * Turns an edit-payment-method route into a one-value Koin parameter holder containing only the
 * route's id.
 */
package com.belrelia.sdk.payments.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.payments.AXSPaymentsUI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal val EditPaymentMethodParams: @Composable (AXSPaymentsUI.EditPaymentMethod) -> ParametersHolder =
    { route -> parametersOf(route.id) }
