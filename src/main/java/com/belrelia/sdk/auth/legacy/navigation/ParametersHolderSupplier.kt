/*
 * Wraps a fixed ParametersHolder as a no-argument function that returns it on each call.
 */
package com.belrelia.sdk.auth.legacy.navigation


import org.koin.core.parameter.ParametersHolder

internal class ParametersHolderSupplier(private val holder: ParametersHolder) :
    Function0<ParametersHolder> {
    override fun invoke(): ParametersHolder = holder
}
