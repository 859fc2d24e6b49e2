/*
 * Wraps an existing Koin ParametersHolder in a function that hands back that same holder on every
 * call.
 */
package com.belrelia.sdk.tickets.navigation

import org.koin.core.parameter.ParametersHolder

private class DonateOrderParametersProvider(
    private val holder: ParametersHolder
) : () -> ParametersHolder {

    override fun invoke(): ParametersHolder = holder
}
