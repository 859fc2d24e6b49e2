package com.belravel.nba.mobile.home.recycler.utils

import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.accounts.data.InfoGateFieldData
import com.belravel.nba.mobile.util.TextPickerDialogListener

/**
 * Takes a picked state name: it is kept when the field allows every state or lists the state's
 * abbreviation, and stored under the field's state key when it differs from the saved state.
 */
class StatePickerListener(private val state: TextView, private val stateMap: Map<String, String>, private val oldState: String?, private val allowedStates: List<String>, private val inflater: CardSSOFormH16LayoutInflater, private val field: InfoGateFieldData, private val error: TextView) : TextPickerDialogListener {
    override fun onSelection(value: String) {
        state.text = value

        val abbreviation = stateMap.entries.firstOrNull { it.value == value }?.key
        if (value.isNotEmpty() && abbreviation != null && (allowedStates.isEmpty() || allowedStates.contains(abbreviation))) {
            inflater.userCountryStateHelper.state = value
            if (value != oldState || inflater.newProfileData.containsKey(field.keys.state)) {
                inflater.newProfileData.put(field.keys.state, value)
                inflater.listener?.onProfileUpdated(inflater.newProfileData)
            }
            error.hide()
            return
        }

        // Shown only for mandatory fields with a non-empty message.
        if (field.mandatory && field.validation != null && !field.validation.errorMessage.isNullOrEmpty()) {
            error.show()
            error.text = field.validation.errorMessage
        }
    }

    override fun onCancellation(value: String) {}
}
