/*
 * Derives a flow of nullable Gender values from an InputState flow: collecting it collects the
 * upstream once per call, forwarding each state's gender through a GenderCollector.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PlusIdDetailsViewModelValidationGenderFlow(
    private val upstream: Flow<PlusIdDetailsContract.InputState>,
) : Flow<PlusIdDetailsContract.Gender?> {
    override suspend fun collect(collector: FlowCollector<PlusIdDetailsContract.Gender?>) {
        upstream.collect(PlusIdDetailsViewModelValidationGenderCollector(collector))
    }
}
