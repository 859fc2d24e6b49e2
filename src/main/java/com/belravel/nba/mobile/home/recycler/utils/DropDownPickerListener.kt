/*
 * Handles a pick from a drop-down dialog by matching the chosen display name to one of the field's
 * options. On a match, that option's value is written to the inflater's profile data under
 * field.key; otherwise the field's validation error may be shown.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.accounts.data.InfoGateFieldData
import com.belravel.nba.mobile.util.TextPickerDialogListener

class DropDownPickerListener (private val inputText: TextView, private val field: InfoGateFieldData, private val oldValue : String?, private val inflater: CardSSOFormH16LayoutInflater, private val error: TextView) : TextPickerDialogListener {
    override fun onSelection(value: String) {
        inputText.text = value

        // Stays empty when no option name matches, e.g. value "Other" with options named only
        // "Yes" and "No", which sends control to the error check.
        var newValue: String? = ""
        if(!field.options.isNullOrEmpty()) {
            for(option in field.options!!) {
                if(option.name == value) {
                    newValue = option.value
                    break
                }
            }
        }

        if(value.isNotEmpty() && !newValue.isNullOrEmpty()) {
            // oldValue is fixed at construction, so a pick equal to it causes no update or
            // listener call.
            if (newValue != oldValue) {
                inflater.newProfileData.put(field.key, newValue)
                inflater.listener?.onProfileUpdated(inflater.newProfileData)
            }
            error.hide()
            return
        }

        if(field.mandatory && field.validation != null && !field.validation?.errorMessage.isNullOrEmpty()) {
            error.show()
            error.text = field.validation?.errorMessage
        }
    }

    override fun onCancellation(value: String) {

    }

}
