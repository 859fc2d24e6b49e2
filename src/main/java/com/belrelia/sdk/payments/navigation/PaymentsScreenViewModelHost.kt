/*
 * Hosts the add-payment-method screen for a route. It can build Koin parameters from that route,
 * then gets the view model through Koin's Compose lookup and passes it to the screen to display.
 */
package com.belrelia.sdk.payments.navigation

import androidx.compose.runtime.Composable

import com.belrelia.sdk.payments.ui.payment.details.add.AddPaymentMethodViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

internal class PaymentsScreenViewModelHost(
    private val screen: AxsScreen<AddPaymentMethodViewModel>,
    private val parameters: (@Composable (Any) -> ParametersHolder?)?
) : @Composable (Any) -> Unit {
    @Composable
    override fun invoke(route: Any) {
        // This is null when no builder is set or when the builder returns null for this route.
        val holder = parameters?.invoke(route)
        // Koin only receives a parameters definition when the route supplied one
        val vm: AddPaymentMethodViewModel = koinViewModel(parameters = holder?.let { resolved -> { resolved } })
        screen.Show(vm)
    }
}
