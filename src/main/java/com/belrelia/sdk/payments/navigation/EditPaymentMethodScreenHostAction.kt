package com.belrelia.sdk.payments.navigation

import org.koin.core.parameter.ParametersHolder

// Supplies the already resolved parameters to the view model factory
internal class EditPaymentMethodScreenHostAction(
    val holder: ParametersHolder
) : () -> ParametersHolder {
    /**
     * Returns the same holder instance every time the factory asks.
     */
    override fun invoke(): ParametersHolder {
        return holder
    }
}
