/*
 * Exposes a source flow as a flow of address input states, mapping each item as it arrives.
 */
package com.belrelia.sdk.payments.ui.payout.details

import com.belrelia.sdk.payments.ui.shared.address.AddressInputState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BankAccountValidationAddressFlow(private val sourceFlow: Flow<Any>) :
    Flow<AddressInputState> {
    public override suspend fun collect(collector: FlowCollector<AddressInputState>) {
        // Each collect call re-collects the source, so nothing is cached between collectors.
        sourceFlow.collect(BankAccountValidationAddressCollector(collector))
    }
}
