/*
 * Passes on each InputState it receives as only its birthday value, null included, suspending
 * until the downstream collector has handled it.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.FlowCollector

public class PlusIdDetailsViewModelValidationBirthdayCollector(
    private val downstream: FlowCollector<String?>,
) : FlowCollector<PlusIdDetailsContract.InputState> {
    override suspend fun emit(value: PlusIdDetailsContract.InputState) {
        downstream.emit(value.birthday)
    }
}
