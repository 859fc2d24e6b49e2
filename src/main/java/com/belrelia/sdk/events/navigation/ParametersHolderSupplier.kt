/*
 * Wraps a ParametersHolder as the function Koin takes for view model parameters, always returning
 * that same instance.
 */
package com.belrelia.sdk.events.navigation

import org.koin.core.parameter.ParametersHolder

internal class ParametersHolderSupplier(
    private val holder: ParametersHolder,
) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder = holder
}
