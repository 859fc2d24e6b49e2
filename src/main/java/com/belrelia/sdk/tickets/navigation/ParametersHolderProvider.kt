/*
 * Adapts a built ParametersHolder to the provider function Koin expects.
 */
package com.belrelia.sdk.tickets.navigation

import org.koin.core.parameter.ParametersHolder

/** Wraps an already-built [ParametersHolder] for resolveViewModel(parameters). */
internal class ParametersHolderProvider(private val holder: ParametersHolder) :
    () -> ParametersHolder {
    /**
     * Returns the same holder on every call.
     */
    override fun invoke(): ParametersHolder = holder
}
