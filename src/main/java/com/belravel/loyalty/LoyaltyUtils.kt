/*
 * Helpers for loyalty screens. One inflates the loyalty_generic_dialog layout into an AlertDialog
 * with a title, a message and up to two buttons, each of which runs its Runnable and then
 * dismisses the dialog. The other turns a balance and a currency code into a display string,
 * giving an empty string instead of throwing.
 */
package com.belravel.loyalty

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.belravel.common.android.ui.show
import com.belravel.nba.rockets.R
import java.text.NumberFormat
import java.util.Currency

/**
 * Does nothing when activity or inflater is null. Each button is set up only when its label text
 * is non-empty, so a null or empty label leaves that view as the layout defines it.
 */
fun showCustomDialog(activity: Activity?, inflater: LayoutInflater?, title: String?, message: String?, text1: String?, option1: Runnable?, text2: String?, option2: Runnable?) {
    // activity and inflater required for dialog
    if (activity == null || inflater == null) {
        return
    }

    // inflate dialog layout
    val builder = AlertDialog.Builder(activity)
    val dialogView = inflater.inflate(R.layout.loyalty_generic_dialog, null)
    val titleView: TextView = dialogView.findViewById(R.id.generic_dialog_title)
    val descriptionView: TextView = dialogView.findViewById(R.id.generic_dialog_description)
    val button1Label: TextView = dialogView.findViewById(R.id.dialog_button1_label)
    val button2Label: TextView = dialogView.findViewById(R.id.dialog_button2_label)
    val buttonSeparator: View = dialogView.findViewById(R.id.dialog_button_separator)
    builder.setView(dialogView)
    builder.setCancelable(true)
    val dialog = builder.create()

    // set dialog fields
    titleView.text = title
    descriptionView.text = message
    if (!text1.isNullOrEmpty()) {
        button1Label.show()
        // The separator is shown along with the first button only.
        buttonSeparator.show()
        button1Label.text = text1
        button1Label.setOnClickListener { // callback
            if (option1 != null) {
                option1.run()
            }
            // The callback runs before dismissal. The dialog is cancelable, so cancelling it runs
            // neither callback.
            dialog.dismiss()
        }
    }
    if (!text2.isNullOrEmpty()) {
        button2Label.show()
        button2Label.text = text2
        button2Label.setOnClickListener { // callback
            if (option2 != null) {
                option2.run()
            }
            dialog.dismiss()
        }
    }
    // Shows the dialog on the UI thread, so callers on other threads can use this. A
    // BadTokenException, raised when the activity's window is no longer valid, is only logged.
    activity.runOnUiThread {
        try {
            dialog.show()
        }
        catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun getAmountByLocale(balance: Double, currencyCode: String?): String {
    return try {
        var currency: Currency? = null
        // The currency, and with it the symbol prefix, is looked up only for a non-zero balance
        // with a non-empty code. An unknown code makes getInstance throw, which yields an empty
        // string.
        if (balance != 0.0 && (!currencyCode.isNullOrEmpty())) {
            currency = Currency.getInstance(currencyCode)
        }
        val nf = NumberFormat.getInstance()
        nf?.maximumFractionDigits = 2
        nf?.minimumFractionDigits = 2
        nf?.currency = currency
        // Two fraction digits are forced, so in a US locale 12.5 with "USD" gives "$12.50".
        nf?.format(balance)?.let {
            (currency?.symbol ?: "") + it
        } ?: ""
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
