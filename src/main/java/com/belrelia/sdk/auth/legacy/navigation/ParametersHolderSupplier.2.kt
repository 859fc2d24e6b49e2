package com.belrelia.sdk.auth.legacy.navigation

import org.koin.core.parameter.ParametersHolder

/**
 * Hands back the same holder on every call, never a new one.
 */
internal class ParametersHolderSupplier(
  private val parametersHolder: ParametersHolder,
) : () -> ParametersHolder {
  override fun invoke(): ParametersHolder = parametersHolder
}
