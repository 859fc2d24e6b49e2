/*
 * Sends only the prefecture of each InputState to the downstream collector, passing nulls and
 * repeated values through, and waits for that emit.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.FlowCollector

public class PlusIdDetailsViewModelValidationPrefectureCollector(
    private val downstream: FlowCollector<String?>,
) : FlowCollector<PlusIdDetailsContract.InputState> {
    override suspend fun emit(value: PlusIdDetailsContract.InputState) {
        downstream.emit(value.prefecture)
    }
}
