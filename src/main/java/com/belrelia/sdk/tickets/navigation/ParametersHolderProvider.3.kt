package com.belrelia.sdk.tickets.navigation

import org.koin.core.parameter.ParametersHolder

/**
 * Wraps an existing holder as the lazy provider that koinViewModel takes.
 */
internal class ParametersHolderProvider(private val holder: ParametersHolder) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder = holder
}
