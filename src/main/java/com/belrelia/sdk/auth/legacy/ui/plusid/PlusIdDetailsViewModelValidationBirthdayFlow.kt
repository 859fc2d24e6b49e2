/*
 * Turns a flow of InputState into a flow of birthdays; every collect call runs the upstream again
 * through a new BirthdayCollector, with no filtering of repeats.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PlusIdDetailsViewModelValidationBirthdayFlow(
    private val upstream: Flow<PlusIdDetailsContract.InputState>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(PlusIdDetailsViewModelValidationBirthdayCollector(collector))
    }
}
