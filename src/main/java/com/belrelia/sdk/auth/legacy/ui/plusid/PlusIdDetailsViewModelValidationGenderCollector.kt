/*
 * Maps every incoming InputState to its gender and emits it downstream unchanged, so null and
 * duplicate genders reach the collector as well.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.FlowCollector

public class PlusIdDetailsViewModelValidationGenderCollector(
    private val downstream: FlowCollector<PlusIdDetailsContract.Gender?>,
) : FlowCollector<PlusIdDetailsContract.InputState> {
    override suspend fun emit(value: PlusIdDetailsContract.InputState) {
        downstream.emit(value.gender)
    }
}
