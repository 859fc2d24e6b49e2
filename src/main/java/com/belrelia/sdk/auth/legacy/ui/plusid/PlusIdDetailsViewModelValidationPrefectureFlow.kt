/*
 * Projects an InputState flow onto prefecture values; each call to collect re-collects the
 * upstream through a new PrefectureCollector wrapping the caller.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PlusIdDetailsViewModelValidationPrefectureFlow(
    private val upstream: Flow<PlusIdDetailsContract.InputState>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(PlusIdDetailsViewModelValidationPrefectureCollector(collector))
    }
}
