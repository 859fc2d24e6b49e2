/*
 * Provides the zip codes of an InputState flow; every collect call collects the upstream anew,
 * wrapping the caller's collector in a ZipCodeCollector.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PlusIdDetailsViewModelValidationZipCodeFlow(
    private val upstream: Flow<PlusIdDetailsContract.InputState>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(PlusIdDetailsViewModelValidationZipCodeCollector(collector))
    }
}
