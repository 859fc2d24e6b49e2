/*
 * Wraps one fixed Koin ParametersHolder as a function that returns it on every call.
 */
package com.belrelia.sdk.auth.legacy.navigation

import org.koin.core.parameter.ParametersHolder

class AuthEntryHostParametersProvider(
    private val holder: ParametersHolder,
) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder = holder
}
