package com.belrelia.sdk.payments.ui.payout.details

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the origin flow of dynamic field inputs into map.
 * Main goal is that this map will contain inputs along with their current validation state.
 */
internal class DynamicFieldsValidationFlow(
    private val flow: Flow<List<PayoutMethodDetailsContract.DynamicFieldInput>>,
    private val handler: PayoutMethodDetailsHandler,
) : Flow<Map<PayoutMethodDetailsContract.DynamicFieldInput, PayoutMethodDetailsHandler.FieldState>> {

    override suspend fun collect(collector: FlowCollector<Map<PayoutMethodDetailsContract.DynamicFieldInput, PayoutMethodDetailsHandler.FieldState>>) {
        // Each collect starts a new collection of the source flow, and field states are read when
        // each list is emitted.
        flow.collect(
            DynamicFieldsValidationCollector<List<PayoutMethodDetailsContract.DynamicFieldInput>>(collector, handler)
        )
    }
}
