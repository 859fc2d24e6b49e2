/*
 * Supplies one fixed holder to koinViewModel, returning the same instance on every call.
 */
package com.belrelia.sdk.auth.navigation

import org.koin.core.parameter.ParametersHolder

internal class ParametersHolderProvider(private val holder: ParametersHolder) :
    () -> ParametersHolder {
    override fun invoke(): ParametersHolder = holder
}
