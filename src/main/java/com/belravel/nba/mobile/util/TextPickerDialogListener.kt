package com.belravel.nba.mobile.util

/**
 * Told what a text picker dialog ended with: the value chosen, or the value showing when it was
 * cancelled.
 */
interface TextPickerDialogListener {
    fun onSelection(value: String)

    fun onCancellation(value: String)
}
