/*
 * Exposes the city field of an InputState flow; each collect starts a fresh upstream collection
 * wrapped in a CityCollector around the caller.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PlusIdDetailsViewModelValidationCityFlow(
    private val upstream: Flow<PlusIdDetailsContract.InputState>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(PlusIdDetailsViewModelValidationCityCollector(collector))
    }
}
