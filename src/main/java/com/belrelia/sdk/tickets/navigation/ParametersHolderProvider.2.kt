package com.belrelia.sdk.tickets.navigation

import org.koin.core.parameter.ParametersHolder

/**
 * Hands a fixed holder to resolveViewModel as its parameters lambda.
 */
internal class ParametersHolderProvider(
    private val holder: ParametersHolder,
) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder = holder
}
