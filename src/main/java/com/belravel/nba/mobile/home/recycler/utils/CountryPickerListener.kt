/*
 * Reacts to a country chosen in a picker dialog by mapping the shown name back to a country id. If
 * the id is allowed, it stores the country in the inflater's profile data, notifies the listener
 * and rebuilds the state picker. If not, it restores the earlier country id and may show the
 * field's validation error. The inflater's userCountryStateHelper is shared state that
 * setStatePicker later reads.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.widget.EditText
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.accounts.data.InfoGateFieldData
import com.belravel.nba.mobile.util.TextPickerDialogListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CountryPickerListener(private val country: TextView, private val countryMap: MutableMap<String, String>, private val inflater: CardSSOFormH16LayoutInflater, private val allowedCountries: List<String>, private val field: InfoGateFieldData, private val error: TextView, private val stateEdit: EditText, private val allowedStates: List<String>) : TextPickerDialogListener {
    override fun onSelection(value: String) {
        country.text = value

        // Saved so a rejected choice can put the helper back as it was.
        val previousCountryId = inflater.userCountryStateHelper.countryId
        var matched = false
        // Reverse lookup by display name, case-sensitive: the first key whose name equals the
        // value becomes the country id.
        for (key in countryMap.keys) {
            if(countryMap[key].equals(value, false)) {
                inflater.userCountryStateHelper.countryId = key
                matched = true
                break
            }
        }

        // An empty allowedCountries list means any matched country is accepted; otherwise the next
        // branch checks the id against the list.
        if ((value.isNotEmpty()) && !(inflater.userCountryStateHelper.countryId.isNullOrEmpty()) && matched && (allowedCountries.isNullOrEmpty() ==true))  {
            inflater.newProfileData.put(field.keys.country, value);

            inflater.listener?.onProfileUpdated(inflater.newProfileData);
            error.hide()
            // setStatePicker runs in a coroutine on the main dispatcher, so it may finish after
            // onSelection has returned.
            inflater.coroutineScope.launch(Dispatchers.Main) {
                inflater.setStatePicker(stateEdit, error, field, allowedStates, inflater.userCountryStateHelper.state)
            }
            return
        } else if ((value.isNotEmpty()) && !(inflater.userCountryStateHelper.countryId.isNullOrEmpty()) && allowedCountries.isNotEmpty() && allowedCountries.contains(inflater.userCountryStateHelper.countryId)) {
            inflater.newProfileData.put(field.keys.country,value)

            inflater.listener?.onProfileUpdated(inflater.newProfileData)
            error.hide()
            inflater.coroutineScope.launch(Dispatchers.Main) {
                inflater.setStatePicker(stateEdit, error, field,  allowedStates, inflater.userCountryStateHelper.state)
            }
            return
        }
        inflater.userCountryStateHelper.countryId = previousCountryId
        // The error is shown only for mandatory fields with a non-empty message; otherwise the
        // error view is left as it was.
        if (field.mandatory && field.validation != null && !field.validation?.errorMessage.isNullOrEmpty()) {
            error.show()
            error.text = field.validation?.errorMessage
        }
    }

    override fun onCancellation(value: String) {}
}
