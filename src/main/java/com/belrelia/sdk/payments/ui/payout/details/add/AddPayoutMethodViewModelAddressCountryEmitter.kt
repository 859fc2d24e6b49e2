/*
 * Maps each address input state onto its country, which may be null, for the wrapped collector.
 */
package com.belrelia.sdk.payments.ui.payout.details.add

import com.belrelia.sdk.payments.ui.shared.address.AddressInputState
import com.belrelia.sdk.shared.models.AXSCountry

import kotlinx.coroutines.flow.FlowCollector

internal class AddPayoutMethodViewModelAddressCountryEmitter<T>(
    val collector: FlowCollector<AXSCountry?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {

        // The cast throws ClassCastException for any upstream value that is not an
        // AddressInputState.
        collector.emit((value as AddressInputState).country)
    }
}
