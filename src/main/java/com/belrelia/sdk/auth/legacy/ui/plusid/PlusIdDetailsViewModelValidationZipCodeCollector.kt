/*
 * Forwards each InputState as only its zip code, keeping nulls and duplicates, and suspends until
 * the downstream collector has handled it.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.FlowCollector

public class PlusIdDetailsViewModelValidationZipCodeCollector(
    private val downstream: FlowCollector<String?>,
) : FlowCollector<PlusIdDetailsContract.InputState> {
    override suspend fun emit(value: PlusIdDetailsContract.InputState) {
        downstream.emit(value.zipCode)
    }
}
