/*
 * Hands each received InputState downstream as just its city, null or repeated values included,
 * and suspends until that emit returns.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.FlowCollector

public class PlusIdDetailsViewModelValidationCityCollector(
    private val downstream: FlowCollector<String?>,
) : FlowCollector<PlusIdDetailsContract.InputState> {
    override suspend fun emit(value: PlusIdDetailsContract.InputState) {
        downstream.emit(value.city)
    }
}
