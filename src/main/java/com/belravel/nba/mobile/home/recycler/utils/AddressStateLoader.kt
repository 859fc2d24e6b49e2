/*
 * Fills in the state picker for an address field once a country is known, handing the stored state
 * to the inflater's setStatePicker; nothing happens while the helper's countryId is null or empty.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.widget.EditText
import android.widget.TextView
import com.belravel.nba.mobile.accounts.data.InfoGateFieldData

class AddressStateLoader(private val inflater: CardSSOFormH16LayoutInflater, private val stateEdit: EditText, private val error: TextView, private val field: InfoGateFieldData, private val allowedStates : List<String>) {
    suspend fun load() {
        if (!inflater.userCountryStateHelper.countryId.isNullOrEmpty()) {
            inflater.setStatePicker(stateEdit, error, field, allowedStates, inflater.userCountryStateHelper.state);
        }
    }
}
