package com.belrelia.sdk.tickets.navigation

import org.koin.core.parameter.ParametersHolder

class ParametersHolderProvider(
    private val holder: ParametersHolder,
) : () -> ParametersHolder {
    /**
     * Always returns the same holder instance given at construction.
     */
    override fun invoke(): ParametersHolder = holder
}
