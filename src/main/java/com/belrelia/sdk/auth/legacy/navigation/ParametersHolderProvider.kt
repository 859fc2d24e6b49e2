package com.belrelia.sdk.auth.legacy.navigation

import org.koin.core.parameter.ParametersHolder

/**
 * Supplies a fixed ParametersHolder to Koin's view model resolution.
 */
internal class ParametersHolderProvider(
    private val holder: ParametersHolder
) : () -> ParametersHolder {
    /**
     * Every call returns the holder given at construction, never a new one.
     */
    override fun invoke(): ParametersHolder = holder
}
