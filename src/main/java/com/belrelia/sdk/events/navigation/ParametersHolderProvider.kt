package com.belrelia.sdk.events.navigation

import org.koin.core.parameter.ParametersHolder

/** Wraps [holder] for `resolveViewModel`’s provider shape. */
internal class ParametersHolderProvider(
    private val holder: ParametersHolder,
) : () -> ParametersHolder {
    /**
     * Returns the same holder instance on every call and never builds a new one.
     */
    override fun invoke(): ParametersHolder = holder
}
