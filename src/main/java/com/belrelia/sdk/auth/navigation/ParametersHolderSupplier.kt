/*
 * Returns the constructor's holder on every call, just as ParametersHolderProvider does.
 */
package com.belrelia.sdk.auth.navigation

import org.koin.core.parameter.ParametersHolder

internal class ParametersHolderSupplier(private val holder: ParametersHolder) :
    () -> ParametersHolder {
    override fun invoke(): ParametersHolder
    {
        return holder
    }
}
