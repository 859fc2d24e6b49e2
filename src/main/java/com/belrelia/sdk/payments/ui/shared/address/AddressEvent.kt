/*
 * One event per address field; the state arrives either as ChooseState, an entry from the
 * country's list, or as ChangeState with free text, matching AddressInputState's state and
 * stateName fields.
 */
package com.belrelia.sdk.payments.ui.shared.address

import com.belrelia.sdk.shared.models.AXSCountry
import com.belrelia.sdk.shared.models.AXSState

/** A change the address form sends: one per field. */
sealed interface AddressEvent {
    data class ChangeCountry(val country: AXSCountry) : AddressEvent
    data class ChangeAddress1(val address: String) : AddressEvent
    data class ChangeAddress2(val address: String) : AddressEvent
    data class ChangeCity(val city: String) : AddressEvent
    data class ChooseState(val state: AXSState) : AddressEvent
    data class ChangeState(val state: String) : AddressEvent
    data class ChangeZip(val zip: String) : AddressEvent
}
