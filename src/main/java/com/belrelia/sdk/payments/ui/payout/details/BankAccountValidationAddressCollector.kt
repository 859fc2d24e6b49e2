/*
 * Adapts an address-state collector to receive bank account inputs, passing on the address part of
 * each one.
 */
package com.belrelia.sdk.payments.ui.payout.details

import com.belrelia.sdk.payments.ui.shared.address.AddressInputState

import kotlinx.coroutines.flow.FlowCollector

class BankAccountValidationAddressCollector<T>(private val collector: FlowCollector<AddressInputState>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value of any other type throws ClassCastException here.
        val bankAccountInput = value as PayoutMethodDetailsContract.BankAccountInput
        collector.emit(bankAccountInput.addressInput)
    }
}
