package com.belravel.nba.mobile.home.recycler.utils

/**
 * Told by CardSSOFormH16LayoutInflater each time the form's pending profile values change:
 * the whole map of edits, or, for an action field (isUserAction true), a one-entry map of its
 * key to "true" or "false".
 */
interface ProfileUpdateListener {
    fun onProfileUpdated(profileMap: Map<String, String>, isUserAction: Boolean = false)
}
