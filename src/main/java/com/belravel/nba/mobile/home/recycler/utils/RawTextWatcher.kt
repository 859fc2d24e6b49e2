/*
 * Copies a text field's content into the inflater's profile data after every edit and notifies the
 * listener. This happens only when the text differs from what is already stored for field.key, so
 * repeated identical text sends no update.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout
import com.belravel.nba.mobile.accounts.data.InfoGateFieldData

class RawTextWatcher(private val inputEditText: TextInputLayout, private val inflater: CardSSOFormH16LayoutInflater, private val field: InfoGateFieldData) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val newValue = inputEditText.editText?.text.toString()
        if (newValue != inflater.newProfileData.get(this.field.key)) {
            inflater.newProfileData.put(this.field.key, newValue)
            inflater.listener?.onProfileUpdated(inflater.newProfileData)
        }
    }
}
