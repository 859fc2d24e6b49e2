/*
 * Wraps a Koin ParametersHolder as a no-argument function that returns that same holder.
 */
package com.belrelia.sdk.auth.navigation

import org.koin.core.parameter.ParametersHolder

class HolderProvider(private val holder: ParametersHolder) : Function0<ParametersHolder> {
    override fun invoke() = holder
}
